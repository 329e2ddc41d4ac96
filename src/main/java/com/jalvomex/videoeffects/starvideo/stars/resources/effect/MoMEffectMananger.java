/*
 * Creates, once per process, four frame effects as TouchAnimRes items, each pairing an asset icon
 * with a frame class, and serves them by position through WBManager. Three builders share one
 * setter sequence: initNewAssetsItem also sets the new flag, and the four-argument initAssetsItem
 * attaches a purchase tag. A static field holds the single instance, so the list is built once and
 * shared.
 */
package com.jalvomex.videoeffects.starvideo.stars.resources.effect;

import android.content.Context;
import android.graphics.Color;

import com.jalvomex.videoeffects.starvideo.stars.resources.EffectItemMananger;
import com.jalvomex.videoeffects.starvideo.stars.resources.TouchAnimRes;

import java.util.ArrayList;
import java.util.List;

import mobi.alriro.ffplayerlib.frame.MOMLoveFramePart;
import mobi.alriro.ffplayerlib.frame.MoMFlowerFramePart;
import mobi.alriro.ffplayerlib.frame.MotherLoveFramePart;
import mobi.alriro.ffplayerlib.frame.MothersDayFramePart;
import mobi.alriro.lib.resource.WBRes;
import mobi.alriro.lib.resource.buy.BuyMaterialManager;
import mobi.alriro.lib.resource.manager.WBManager;

/**
 * Frame effects of the "MoM" group, reached by position.
 */
public class MoMEffectMananger extends EffectItemMananger implements WBManager {

    /**
     * Icon tint shared by every item of this group, parsed by Color.parseColor per item.
     */
    private static final String COLOR_ICON = "#FF7197";
    private static MoMEffectMananger itemManager;
    private Context context;
    private List<WBRes> resList;

    /**
     * The first context passed is the one the instance keeps; later arguments have no effect.
     */
    public static MoMEffectMananger getInstance(Context context) {
        if (itemManager == null) {
            itemManager = new MoMEffectMananger(context);
        }
        return itemManager;
    }

    /**
     * Each builder is used for one kind of entry: index 0 is new, indexes 1 and 2 are plain, and
     * index 3 is paid.
     */
    private MoMEffectMananger(Context context) {
        this.context = context;
        resList = new ArrayList<>();
        // Only "MoM1" gets setIsNewValue(true), through initNewAssetsItem.
        resList.add(initNewAssetsItem("MoM1", "frame/icon/img_frame_13.webp", MOMLoveFramePart.class));
        resList.add(initAssetsItem("MoM2", "frame/icon/img_frame_14.webp", MothersDayFramePart.class));
        resList.add(initAssetsItem("MoM3", "frame/icon/img_frame_6.webp", MoMFlowerFramePart.class));
        // "MoM4" is the sole paid entry, tagged "buy_Frame".
        resList.add(initAssetsItem("MoM4", "frame/icon/img_frame_10.webp", MotherLoveFramePart.class, "buy_Frame"));
    }

    /**
     * Same setup as the plain builder plus setIsNewValue(true); it adds no buy data.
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
     * Plain builder: neither the new flag nor buy data is set, so both keep TouchAnimRes's
     * defaults.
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
     * Plain setup plus a buy name and a buy material that BuyMaterialManager creates from the tag.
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
        // Index must be 0 to 3; other values make ArrayList throw IndexOutOfBoundsException.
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
        // Always null; lookup by name is not supported.
        return null;
    }
}
