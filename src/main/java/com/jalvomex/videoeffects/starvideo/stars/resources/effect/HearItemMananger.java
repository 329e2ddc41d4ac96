/*
 * Creates, once per process, four frame effects as TouchAnimRes items, each pairing an asset icon
 * with a frame class, and serves them by position through WBManager. Items are built in order by
 * two initAssetsItem overloads, the four-argument one adding purchase data; the single instance
 * lives in a static field shared by all callers.
 */
package com.jalvomex.videoeffects.starvideo.stars.resources.effect;

import android.content.Context;
import android.graphics.Color;

import com.jalvomex.videoeffects.starvideo.stars.resources.EffectItemMananger;
import com.jalvomex.videoeffects.starvideo.stars.resources.TouchAnimRes;

import java.util.ArrayList;
import java.util.List;

import mobi.alriro.ffplayerlib.frame.ColorfulLoveFramePart;
import mobi.alriro.ffplayerlib.frame.GoldHeartFramePart;
import mobi.alriro.ffplayerlib.frame.PurpleHeartFramePart;
import mobi.alriro.ffplayerlib.frame.VDPinkLoveFramePart;
import mobi.alriro.lib.resource.WBRes;
import mobi.alriro.lib.resource.buy.BuyMaterialManager;
import mobi.alriro.lib.resource.manager.WBManager;

/**
 * Frame effects of the "Heart" group, reached by position.
 */
public class HearItemMananger extends EffectItemMananger implements WBManager {

    /**
     * Shared icon tint of this group, turned into a color int by Color.parseColor for each item.
     */
    private static final String COLOR_ICON = "#FF9D47";
    private static HearItemMananger itemManager;
    private Context context;
    private List<WBRes> resList;

    /**
     * Later calls return the instance built with the first context, ignoring the context they
     * pass.
     */
    public static HearItemMananger getInstance(Context context) {
        if (itemManager == null) {
            itemManager = new HearItemMananger(context);
        }
        return itemManager;
    }

    /**
     * Insertion order fixes the positions, from "Heart1" at 0 to "Heart4" at 3.
     */
    private HearItemMananger(Context context) {
        this.context = context;
        resList = new ArrayList<>();
        resList.add(initAssetsItem("Heart1", "frame/icon/img_frame_8.webp", ColorfulLoveFramePart.class));
        resList.add(initAssetsItem("Heart2", "frame/icon/img_frame_9.webp", GoldHeartFramePart.class));
        resList.add(initAssetsItem("Heart3", "frame/icon/img_frame_11.webp", PurpleHeartFramePart.class));
        // The last entry is the only paid one, tagged "buy_Frame".
        resList.add(initAssetsItem("Heart4", "frame/icon/img_frame_12.webp", VDPinkLoveFramePart.class, "buy_Frame"));
    }

    /**
     * Builds an item with no buy data; the frame class is stored as given, with no check of its
     * type.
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

    /**
     * Same steps as the plain overload, plus a buy name and a buy material created by
     * BuyMaterialManager from the tag.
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
        // Index must lie in 0..3; any other value makes ArrayList throw IndexOutOfBoundsException.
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
        // Null for any name, consistent with isRes returning false.
        return null;
    }
}
