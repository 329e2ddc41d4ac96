/*
 * Creates, once per process, five screen-frame items as GifFrameRes, each pairing an asset icon
 * with a frame path string, and serves them by position through WBManager. All of them go through
 * a single builder with no purchase or new flag, and the single instance is held in a static
 * field.
 */
package com.jalvomex.videoeffects.starvideo.stars.resources.effect;

import android.content.Context;
import android.graphics.Color;

import com.jalvomex.videoeffects.starvideo.stars.resources.EffectItemMananger;
import com.jalvomex.videoeffects.starvideo.stars.resources.GifFrameRes;

import java.util.ArrayList;
import java.util.List;

import mobi.alriro.lib.resource.WBRes;
import mobi.alriro.lib.resource.manager.WBManager;

/**
 * Closing and opening frames of the "Closing" group, reached by position.
 */
public class OpenItemMananger extends EffectItemMananger implements WBManager {

    /**
     * Parsed by Color.parseColor for every item, giving all five the same icon tint.
     */
    private static final String COLOR_ICON = "#000000";
    private static OpenItemMananger itemManager;
    private Context context;
    private List<WBRes> resList;

    /**
     * Only the first call's context is stored; later calls get the cached instance.
     */
    public static OpenItemMananger getInstance(Context context) {
        if (itemManager == null) {
            itemManager = new OpenItemMananger(context);
        }
        return itemManager;
    }

    /**
     * Insertion order sets the positions, "Closing1" at 0 through "Opening2" at 4.
     */
    private OpenItemMananger(Context context) {
        this.context = context;
        resList = new ArrayList<>();
        // The third argument is stored as the frame path exactly as written, here a bare name
        // rather than a folder path.
        resList.add(initAssetsItem("Closing1", "frame/icon/img_frame_50.webp", "close_screen"));
        resList.add(initAssetsItem("MovieSense", "frame/icon/img_frame_54.webp", "film_screen"));
        resList.add(initAssetsItem("Closing2", "frame/icon/img_frame_53.webp", "close2_screen"));
        resList.add(initAssetsItem("Opening1", "frame/icon/img_frame_52.webp", "open2_screen"));
        resList.add(initAssetsItem("Opening2", "frame/icon/img_frame_51.webp", "open_screen"));
    }

    /**
     * Builds a plain item with no buy data, since this group has no paid entries.
     */
    private GifFrameRes initAssetsItem(String name, String path, String framePath) {
        GifFrameRes gifFrameRes = new GifFrameRes();
        gifFrameRes.setContext(context);
        gifFrameRes.setName(name);
        gifFrameRes.setIconType(WBRes.LocationType.ASSERT);
        gifFrameRes.setIconFileName(path);
        gifFrameRes.setFramePath(framePath);
        gifFrameRes.setColorIcon(Color.parseColor(COLOR_ICON));
        return gifFrameRes;
    }

    @Override
    public int getCount() {
        return resList.size();
    }

    @Override
    public WBRes getRes(int index) {
        // Valid indexes are 0 to 4; other values make ArrayList throw IndexOutOfBoundsException.
        return resList.get(index);
    }

    /**
     * Lookup by name is not offered; items are reached by index.
     */
    @Override
    public boolean isRes(String name) {
        return false;
    }

    @Override
    public WBRes getRes(String name) {
        // Returns null for any name, in line with isRes returning false.
        return null;
    }
}
