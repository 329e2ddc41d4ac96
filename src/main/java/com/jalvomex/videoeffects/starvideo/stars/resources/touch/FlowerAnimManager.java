/*
 * Keeps one shared, ordered list of two touch-animation items, each pairing an asset icon with an
 * overlay class and one icon colour. The first getInstance call runs the constructor that fills
 * the list. Callers then read getCount and getRes(int). Neither item carries purchase data,
 * because only the plain builder is used.
 */
package com.jalvomex.videoeffects.starvideo.stars.resources.touch;

import android.content.Context;
import android.graphics.Color;

import com.jalvomex.videoeffects.starvideo.stars.resources.EffectItemMananger;
import com.jalvomex.videoeffects.starvideo.stars.resources.TouchAnimRes;

import java.util.ArrayList;
import java.util.List;

import mobi.alriro.ffplayerlib.frame.PetalFramePart;
import mobi.alriro.ffplayerlib.frame.TksLeaves01FramePart;
import mobi.alriro.lib.resource.WBRes;
import mobi.alriro.lib.resource.manager.WBManager;

/**
 * Touch animations of the "Flower" group, reached by position. Each item names the
 * overlay class that a finger on the preview draws.
 */
public class FlowerAnimManager extends EffectItemMananger implements WBManager {

    /**
     * Color.parseColor reads this #RRGGBB value into a full-alpha colour int for each item.
     */
    private static final String COLOR_ICON = "#00E0EC";
    private static FlowerAnimManager itemManager;
    private Context context;
    private List<WBRes> resList;

    /**
     * The first Context passed in is the one both items keep, and later calls return the stored
     * instance.
     */
    public static FlowerAnimManager getInstance(Context context) {
        if (itemManager == null) {
            itemManager = new FlowerAnimManager(context);
        }
        return itemManager;
    }

    private FlowerAnimManager(Context context) {
        this.context = context;
        resList = new ArrayList<>();
        // Flower1 is at index 0 and draws PetalFramePart. Flower2 is at index 1 and draws
        // TksLeaves01FramePart.
        resList.add(initAssetsItem("Flower1", "frame/icon/img_frame_24.webp", PetalFramePart.class));
        resList.add(initAssetsItem("Flower2", "frame/icon/img_frame_thanksgiving1.webp", TksLeaves01FramePart.class));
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

    @Override
    public int getCount() {
        return resList.size();
    }

    /**
     * The index must be 0 or 1; ArrayList.get throws IndexOutOfBoundsException otherwise.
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
     * Returns null for any name.
     */
    @Override
    public WBRes getRes(String name) {
        return null;
    }
}
