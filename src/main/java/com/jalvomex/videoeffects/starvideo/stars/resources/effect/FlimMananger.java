/*
 * Creates, once per process, the three frame effects of one effect group as TouchAnimRes items,
 * each pairing an asset icon with the frame class that renders it, and serves them by position
 * through WBManager. The constructor fills resList in order through two initAssetsItem overloads;
 * the four-argument one also marks an item as paid.
 */
package com.jalvomex.videoeffects.starvideo.stars.resources.effect;

import android.content.Context;
import android.graphics.Color;

import com.jalvomex.videoeffects.starvideo.stars.resources.EffectItemMananger;
import com.jalvomex.videoeffects.starvideo.stars.resources.TouchAnimRes;

import java.util.ArrayList;
import java.util.List;

import mobi.alriro.ffplayerlib.frame.CameraFramePart;
import mobi.alriro.ffplayerlib.frame.FilmFramePart;
import mobi.alriro.ffplayerlib.frame.TksVideotapeFramePart;
import mobi.alriro.lib.resource.WBRes;
import mobi.alriro.lib.resource.buy.BuyMaterialManager;
import mobi.alriro.lib.resource.manager.WBManager;

/**
 * Frame effects of the "Film" group, reached by position.
 */
public class FlimMananger extends EffectItemMananger implements WBManager {

    /**
     * Parsed once per item by Color.parseColor, so every item in this group gets the same icon
     * tint value.
     */
    private static final String COLOR_ICON = "#84B9F0";
    private static FlimMananger itemManager;
    private Context context;
    private List<WBRes> resList;

    /**
     * Only the first call's context is kept; later calls return the cached instance whatever
     * context they pass.
     */
    public static FlimMananger getInstance(Context context) {
        if (itemManager == null) {
            itemManager = new FlimMananger(context);
        }
        return itemManager;
    }

    private FlimMananger(Context context) {
        this.context = context;
        resList = new ArrayList<>();
        resList.add(initAssetsItem("Film", "frame/icon/img_frame_43.webp", FilmFramePart.class));
        resList.add(initAssetsItem("Camera", "frame/icon/img_frame_46.webp", CameraFramePart.class));
        // Position 2 is the only item built by the tagged overload, so it alone gets a buy name
        // and buy material.
        resList.add(initAssetsItem("Movie1", "frame/icon/img_frame_45.webp", TksVideotapeFramePart.class, "buy_Frame"));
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
     * Same steps as the three-argument overload, plus a buy name and a buy material that
     * BuyMaterialManager creates from the same tag.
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

    @Override
    public WBRes getRes(int index) {
        // Valid indexes run from 0 to getCount() - 1, here 0 to 2; any other value makes ArrayList
        // throw IndexOutOfBoundsException.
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
        // Returns null for every name, which matches isRes answering false.
        return null;
    }
}
