/*
 * Keeps one shared, ordered list of three frame-overlay items and hands them out by position
 * through getCount and getRes(int). The list is filled once, in the private constructor, which the
 * first getInstance call runs. Each item pairs an asset icon with an overlay class and one icon
 * colour, and none of them carries purchase data.
 */
package com.jalvomex.videoeffects.starvideo.stars.resources.effect;

import android.content.Context;
import android.graphics.Color;

import com.jalvomex.videoeffects.starvideo.stars.resources.EffectItemMananger;
import com.jalvomex.videoeffects.starvideo.stars.resources.TouchAnimRes;

import java.util.ArrayList;
import java.util.List;

import mobi.alriro.ffplayerlib.frame.BeachFramePart;
import mobi.alriro.ffplayerlib.frame.JellyfishFramePart;
import mobi.alriro.ffplayerlib.frame.SurfingFramePart;
import mobi.alriro.lib.resource.WBRes;
import mobi.alriro.lib.resource.manager.WBManager;

/**
 * Frame effects of the "Wave" group, reached by position.
 */
public class WaveMananger extends EffectItemMananger implements WBManager {

    /**
     * Parsed into a full-alpha colour int for each item. A string that Color.parseColor cannot
     * read would throw while the list is built.
     */
    private static final String COLOR_ICON = "#FF9306";
    private static WaveMananger itemManager;
    private Context context;
    private List<WBRes> resList;

    /**
     * The first call decides which Context all items hold; any later call returns the same object.
     */
    public static WaveMananger getInstance(Context context) {
        if (itemManager == null) {
            itemManager = new WaveMananger(context);
        }
        return itemManager;
    }

    private WaveMananger(Context context) {
        this.context = context;
        resList = new ArrayList<>();
        // The order gives Beach1 index 0 with SurfingFramePart, Beach2 index 1 with
        // BeachFramePart, and Jellyfish index 2.
        resList.add(initAssetsItem("Beach1", "frame/icon/img_frame_30.webp", SurfingFramePart.class));
        resList.add(initAssetsItem("Beach2", "frame/icon/img_frame_31.webp", BeachFramePart.class));
        resList.add(initAssetsItem("Jellyfish", "frame/icon/img_frame_20.webp", JellyfishFramePart.class));
    }

    /**
     * Stores the raw Class of the overlay through setaClass, so the item names which overlay to
     * draw without creating one.
     */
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
     * Valid indices run from 0 to 2; anything else makes ArrayList.get throw
     * IndexOutOfBoundsException.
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
     * Always returns null, so callers have to work with positions.
     */
    @Override
    public WBRes getRes(String name) {
        return null;
    }
}
