/*
 * Holds one shared, ordered list of two touch-animation items and serves them by position through
 * getCount and getRes(int). The private constructor, run by the first getInstance call, uses a
 * different builder for each item. The first builder marks its item as new. The second attaches a
 * purchase tag and the material made from it. Both builders give the item its icon, its overlay
 * class and one shared icon colour.
 */
package com.jalvomex.videoeffects.starvideo.stars.resources.touch;

import android.content.Context;
import android.graphics.Color;

import com.jalvomex.videoeffects.starvideo.stars.resources.EffectItemMananger;
import com.jalvomex.videoeffects.starvideo.stars.resources.TouchAnimRes;

import java.util.ArrayList;
import java.util.List;

import mobi.alriro.ffplayerlib.frame.Christmas2020_03FramePart;
import mobi.alriro.ffplayerlib.frame.RainbowLightFramePart;
import mobi.alriro.lib.resource.WBRes;
import mobi.alriro.lib.resource.buy.BuyMaterialManager;
import mobi.alriro.lib.resource.manager.WBManager;

/**
 * Touch animations of the "ColorStar" group, reached by position. Each item names the
 * overlay class that a finger on the preview draws.
 */
public class ColorStarAnimManager extends EffectItemMananger implements WBManager {

    /**
     * Color.parseColor reads this #RRGGBB string as a full-alpha colour int, which both builders
     * apply.
     */
    private static final String COLOR_ICON = "#755050";
    /**
     * The instance is created lazily and kept for good, so the first Context passed in is the one
     * every item keeps.
     */
    private static ColorStarAnimManager itemManager;
    private Context context;
    private List<WBRes> resList;

    public static ColorStarAnimManager getInstance(Context context) {
        if (itemManager == null) {
            itemManager = new ColorStarAnimManager(context);
        }
        return itemManager;
    }

    private ColorStarAnimManager(Context context) {
        this.context = context;
        resList = new ArrayList<>();
        // ColorStar1 is at index 0 and is flagged new. Its icon path points into the
        // frame/christmas2020_03 folder rather than frame/icon.
        resList.add(initNewAssetsItem("ColorStar1", "frame/christmas2020_03/04.webp", Christmas2020_03FramePart.class));
        // ColorStar2 is at index 1 and is the only item here that carries the buy_Frame tag.
        resList.add(initAssetsItem("ColorStar2", "frame/icon/img_frame_34.webp", RainbowLightFramePart.class, "buy_Frame"));
    }

    /**
     * Unlike initAssetsItem, this builder sets the new flag to true and attaches no buy name or
     * material.
     */
    private TouchAnimRes initNewAssetsItem(String name, String path, Class aClass) {
        TouchAnimRes touchAnimRes = new TouchAnimRes();
        touchAnimRes.setContext(context);
        touchAnimRes.setName(name);
        touchAnimRes.setIconType(WBRes.LocationType.ASSERT);
        touchAnimRes.setIconFileName(path);
        touchAnimRes.setaClass(aClass);
        touchAnimRes.setIsNewValue(true);
        touchAnimRes.setColorIcon(Color.parseColor(COLOR_ICON));
        return touchAnimRes;
    }

    /**
     * Calls BuyMaterialManager.getInstance().createBuyMaterial with the same tag that it stores as
     * the buy name, so the name and the material match.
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
     * Accepts only 0 or 1; ArrayList.get throws IndexOutOfBoundsException for other indices.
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
     * Returns null whatever the name, which matches isRes always answering false.
     */
    @Override
    public WBRes getRes(String name) {
        return null;
    }
}
