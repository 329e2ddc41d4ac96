/*
 * Creates, once per process, eleven animated-frame items as GifFrameRes, each pairing an asset
 * icon with the asset path of its animated frame, and serves them by position through WBManager.
 * Three builders share the same setter sequence: one also flags the item as new, and one attaches
 * a purchase tag. The static itemManager keeps the first instance, so all callers read the same
 * list.
 */
package com.jalvomex.videoeffects.starvideo.stars.resources.effect;

import android.content.Context;
import android.graphics.Color;

import com.jalvomex.videoeffects.starvideo.stars.resources.EffectItemMananger;
import com.jalvomex.videoeffects.starvideo.stars.resources.GifFrameRes;

import java.util.ArrayList;
import java.util.List;

import mobi.alriro.lib.resource.WBRes;
import mobi.alriro.lib.resource.buy.BuyMaterialManager;
import mobi.alriro.lib.resource.manager.WBManager;

/**
 * Animated frames of the "Gif" group, reached by position.
 */
public class GifMananger extends EffectItemMananger implements WBManager {

    /**
     * One tint value shared by every item here, parsed again by Color.parseColor each time an item
     * is built.
     */
    private static final String COLOR_ICON = "#F6E072";
    private static GifMananger itemManager;
    private Context context;
    private List<WBRes> resList;

    /**
     * The context passed on the first call is stored in the instance; later contexts are ignored.
     */
    public static GifMananger getInstance(Context context) {
        if (itemManager == null) {
            itemManager = new GifMananger(context);
        }
        return itemManager;
    }

    /**
     * List order is display position: name "1" sits at index 0 and name "11" at index 10, so
     * inserting an entry shifts the positions of every entry after it.
     */
    private GifMananger(Context context) {
        this.context = context;
        resList = new ArrayList<>();
        // Only the first entry goes through initNewAssetsItem, so only index 0 carries the new
        // flag.
        resList.add(initNewAssetsItem("1", "frame/icon/img_frame_25.webp", "frame/gif/14.webp"));
        resList.add(initAssetsItem("2", "frame/icon/img_frame_18.webp", "frame/gif/13.webp"));
        resList.add(initAssetsItem("3", "frame/icon/img_frame_49.webp", "frame/gif/11.webp"));
        resList.add(initAssetsItem("4", "frame/icon/img_frame_icon_02.webp", "frame/gif/02.webp"));
        resList.add(initAssetsItem("5", "frame/icon/img_frame_icon_03.webp", "frame/gif/03.webp"));
        resList.add(initAssetsItem("6", "frame/icon/img_frame_icon_05.webp", "frame/gif/05.webp"));
        resList.add(initAssetsItem("7", "frame/icon/img_frame_icon_06.webp", "frame/gif/06.webp"));
        resList.add(initAssetsItem("8", "frame/icon/img_frame_icon_07.webp", "frame/gif/07.webp"));
        resList.add(initAssetsItem("9", "frame/icon/img_frame_icon_08.webp", "frame/gif/08.webp"));
        resList.add(initAssetsItem("10", "frame/icon/img_frame_icon_09.webp", "frame/gif/09.webp"));
        // Index 10 is the sole paid entry and the only caller of the four-argument overload.
        resList.add(initAssetsItem("11", "frame/icon/img_frame_icon_10.webp", "frame/gif/10.webp", "buy_Frame"));
    }

    /**
     * Differs from initAssetsItem only by setIsNewValue(true); every other setter call is the
     * same.
     */
    private GifFrameRes initNewAssetsItem(String name, String path, String framePath) {
        GifFrameRes gifFrameRes = new GifFrameRes();
        gifFrameRes.setContext(context);
        gifFrameRes.setName(name);
        gifFrameRes.setIconType(WBRes.LocationType.ASSERT);
        gifFrameRes.setIconFileName(path);
        gifFrameRes.setFramePath(framePath);
        gifFrameRes.setIsNewValue(true);
        gifFrameRes.setColorIcon(Color.parseColor(COLOR_ICON));
        return gifFrameRes;
    }

    /**
     * Plain item: no new flag and no buy data, so the new flag and the buy fields stay at whatever
     * GifFrameRes holds by default.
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

    /**
     * Adds the buy name and a BuyMaterialManager buy material, both from tag, to the plain setup.
     */
    private GifFrameRes initAssetsItem(String name, String path, String framePath, String tag) {
        GifFrameRes gifFrameRes = new GifFrameRes();
        gifFrameRes.setContext(context);
        gifFrameRes.setName(name);
        gifFrameRes.setIconType(WBRes.LocationType.ASSERT);
        gifFrameRes.setIconFileName(path);
        gifFrameRes.setFramePath(framePath);
        gifFrameRes.setBuyName(tag);
        gifFrameRes.setBuyMaterial(BuyMaterialManager.getInstance().createBuyMaterial(tag));
        gifFrameRes.setColorIcon(Color.parseColor(COLOR_ICON));
        return gifFrameRes;
    }

    @Override
    public int getCount() {
        return resList.size();
    }

    @Override
    public WBRes getRes(int index) {
        // Index must be 0 to getCount() - 1, here 0 to 10; outside that range ArrayList throws
        // IndexOutOfBoundsException.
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
        // Always null because this manager offers no lookup by name.
        return null;
    }
}
