/*
 * Holds one shared, ordered list of three touch-animation items and serves them by position
 * through getCount and getRes(int). The private constructor, run by the first getInstance call,
 * builds the first two items with the plain builder. It builds the third with the builder that
 * also attaches a buy name and the material made from it. Each item stores an asset icon path, an
 * overlay class and one icon colour.
 */
package com.jalvomex.videoeffects.starvideo.stars.resources.touch;

import android.content.Context;
import android.graphics.Color;

import com.jalvomex.videoeffects.starvideo.stars.resources.EffectItemMananger;
import com.jalvomex.videoeffects.starvideo.stars.resources.TouchAnimRes;

import java.util.ArrayList;
import java.util.List;

import mobi.alriro.ffplayerlib.frame.CDSnowflakeFramePart;
import mobi.alriro.ffplayerlib.frame.JellyfishFramePart;
import mobi.alriro.ffplayerlib.frame.SnowNewFramePart;
import mobi.alriro.lib.resource.WBRes;
import mobi.alriro.lib.resource.buy.BuyMaterialManager;
import mobi.alriro.lib.resource.manager.WBManager;

/**
 * Touch animations of the "Glass" group, reached by position. Each item names the
 * overlay class that a finger on the preview draws.
 */
public class GlassAnimManager extends EffectItemMananger implements WBManager {

    /**
     * Color.parseColor reads this string into a full-alpha colour int, and a string it cannot read
     * would throw while the list is built.
     */
    private static final String COLOR_ICON = "#0F202B";
    /**
     * The instance is lazily created and static, so the first Context it receives is the one all
     * three items hold.
     */
    private static GlassAnimManager itemManager;
    private Context context;
    private List<WBRes> resList;

    public static GlassAnimManager getInstance(Context context) {
        if (itemManager == null) {
            itemManager = new GlassAnimManager(context);
        }
        return itemManager;
    }

    private GlassAnimManager(Context context) {
        this.context = context;
        resList = new ArrayList<>();
        // Glass1 is at index 0. It uses the same icon file and overlay class as the Jellyfish item
        // of the Wave group.
        resList.add(initAssetsItem("Glass1", "frame/icon/img_frame_20.webp", JellyfishFramePart.class));
        resList.add(initAssetsItem("Glass2", "frame/icon/img_frame_3.webp", SnowNewFramePart.class));
        // Glass3 is at index 2 and is the only item here tagged buy_Frame.
        resList.add(initAssetsItem("Glass3", "frame/icon/img_frame_1.webp", CDSnowflakeFramePart.class, "buy_Frame"));
    }

    private TouchAnimRes initAssetsItem(String name, String path, Class aClass) {
        TouchAnimRes touchAnimRes = new TouchAnimRes();
        touchAnimRes.setContext(context);
        touchAnimRes.setName(name);
        touchAnimRes.setIconType(WBRes.LocationType.ASSERT);
        touchAnimRes.setIconFileName(path);
        touchAnimRes.setaClass(aClass);
        touchAnimRes.setColorIcon(Color.parseColor(COLOR_ICON));
        return touchAnimRes;
    }

    /**
     * Extends the plain builder by storing tag as the buy name and asking BuyMaterialManager to
     * create the material for that same tag.
     */
    private TouchAnimRes initAssetsItem(String name, String path, Class aClass, String tag) {
        TouchAnimRes touchAnimRes = new TouchAnimRes();
        touchAnimRes.setContext(context);
        touchAnimRes.setName(name);
        touchAnimRes.setIconType(WBRes.LocationType.ASSERT);
        touchAnimRes.setIconFileName(path);
        touchAnimRes.setaClass(aClass);
        touchAnimRes.setBuyName(tag);
        touchAnimRes.setBuyMaterial(BuyMaterialManager.getInstance().createBuyMaterial(tag));
        touchAnimRes.setColorIcon(Color.parseColor(COLOR_ICON));
        return touchAnimRes;
    }

    @Override
    public int getCount() {
        return resList.size();
    }

    /**
     * Valid indices are 0 to 2; ArrayList.get throws IndexOutOfBoundsException beyond them.
     */
    @Override
    public WBRes getRes(int index) {
        return resList.get(index);
    }

    /**
     * Lookup by name is not offered; items are reached by index.
     */
    @Override
    public boolean isRes(String name) {
        return false;
    }

    /**
     * Returns null for every name, so lookups must go through positions.
     */
    @Override
    public WBRes getRes(String name) {
        return null;
    }
}
