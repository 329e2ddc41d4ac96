/*
 * Keeps a single, ordered list of three touch-animation items, filled once when the first
 * getInstance call runs the private constructor. Callers then read the items by position through
 * getCount and getRes(int). The first two items go through the plain builder. The last goes
 * through the builder that also stores a buy name and the purchase material created for it. All
 * three items share one icon colour.
 */
package com.jalvomex.videoeffects.starvideo.stars.resources.touch;

import android.content.Context;
import android.graphics.Color;

import com.jalvomex.videoeffects.starvideo.stars.resources.EffectItemMananger;
import com.jalvomex.videoeffects.starvideo.stars.resources.TouchAnimRes;

import java.util.ArrayList;
import java.util.List;

import mobi.alriro.ffplayerlib.frame.VDCandyFramePart;
import mobi.alriro.ffplayerlib.frame.VDPinkLoveFramePart;
import mobi.alriro.ffplayerlib.frame.VDRoseFramePart;
import mobi.alriro.lib.resource.WBRes;
import mobi.alriro.lib.resource.buy.BuyMaterialManager;
import mobi.alriro.lib.resource.manager.WBManager;

/**
 * Touch animations of the "Love" group, reached by position. Each item names the
 * overlay class that a finger on the preview draws.
 */
public class LoveAnimManager extends EffectItemMananger implements WBManager {

    /**
     * Color.parseColor reads this string as #RRGGBB into a full-alpha colour int, and it would
     * throw on a string in a format it does not accept.
     */
    private static final String COLOR_ICON = "#8B083E";
    /**
     * The instance is static and created once, so the Context from the first call stays with every
     * item.
     */
    private static LoveAnimManager itemManager;
    private Context context;
    private List<WBRes> resList;

    public static LoveAnimManager getInstance(Context context) {
        if (itemManager == null) {
            itemManager = new LoveAnimManager(context);
        }
        return itemManager;
    }

    private LoveAnimManager(Context context) {
        this.context = context;
        resList = new ArrayList<>();
        // The order fixes the positions: Love1 draws VDPinkLoveFramePart at index 0, and Love2
        // draws VDRoseFramePart at index 1.
        resList.add(initAssetsItem("Love1", "frame/icon/img_frame_12.webp", VDPinkLoveFramePart.class));
        resList.add(initAssetsItem("Love2", "frame/icon/img_frame_28.webp", VDRoseFramePart.class));
        // Love3 is at index 2. It is built with the buy_Frame tag, so it gets a buy name and
        // material.
        resList.add(initAssetsItem("Love3", "frame/icon/img_frame_27.webp", VDCandyFramePart.class, "buy_Frame"));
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
     * Sets the same fields as the plain builder, adding the buy name and the material that
     * BuyMaterialManager creates from that tag.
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
     * The index must be 0, 1 or 2; ArrayList.get throws IndexOutOfBoundsException for anything
     * else.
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
     * Returns null for every name, so the list is reached by position only.
     */
    @Override
    public WBRes getRes(String name) {
        return null;
    }
}
