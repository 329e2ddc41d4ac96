/*
 * Creates, once per process, four frame effects and serves them by position through WBManager. The
 * first two are free GifFrameRes items built from asset frame paths, and the last two are paid
 * TouchAnimRes items that name a frame class. Java chooses between the two initAssetsItem
 * overloads by argument count, since one takes three arguments and the other four.
 */
package com.jalvomex.videoeffects.starvideo.stars.resources.effect;

import android.content.Context;
import android.graphics.Color;

import com.jalvomex.videoeffects.starvideo.stars.resources.EffectItemMananger;
import com.jalvomex.videoeffects.starvideo.stars.resources.GifFrameRes;
import com.jalvomex.videoeffects.starvideo.stars.resources.TouchAnimRes;

import java.util.ArrayList;
import java.util.List;

import mobi.alriro.ffplayerlib.frame.RainbowLightFramePart;
import mobi.alriro.ffplayerlib.frame.SunLightFramePart;
import mobi.alriro.lib.resource.WBRes;
import mobi.alriro.lib.resource.buy.BuyMaterialManager;
import mobi.alriro.lib.resource.manager.WBManager;

/**
 * Frame effects of the "Rainbow" group, reached by position.
 */
public class RainbowMananger extends EffectItemMananger implements WBManager {

    /**
     * Icon tint shared by all four items, parsed by Color.parseColor per item.
     */
    private static final String COLOR_ICON = "#9F4216";
    private static RainbowMananger itemManager;
    private Context context;
    private List<WBRes> resList;

    /**
     * The first context given is kept; later calls return the same instance and list.
     */
    public static RainbowMananger getInstance(Context context) {
        if (itemManager == null) {
            itemManager = new RainbowMananger(context);
        }
        return itemManager;
    }

    /**
     * Positions follow insertion: "Rainbow1" at 0 through "Rainbow4" at 3.
     */
    private RainbowMananger(Context context) {
        this.context = context;
        resList = new ArrayList<>();
        // The three-argument call resolves to the GifFrameRes builder, so "frame/bigbow" becomes
        // the frame path.
        resList.add(initAssetsItem("Rainbow1", "frame/icon/img_frame_32.webp", "frame/bigbow"));
        resList.add(initAssetsItem("Rainbow2", "frame/icon/img_frame_33.webp", "frame/smallbow"));
        // Both class-based entries here are paid, because the only Class overload is the one that
        // also takes a buy tag.
        resList.add(initAssetsItem("Rainbow3", "frame/icon/img_frame_34.webp", RainbowLightFramePart.class, "buy_Frame"));
        resList.add(initAssetsItem("Rainbow4", "frame/icon/img_frame_36.webp", SunLightFramePart.class, "buy_Frame"));
    }

    /**
     * Free asset-frame item with no buy data.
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
     * Sets the frame class and a buy name, plus a buy material that BuyMaterialManager creates
     * from tag.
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
        // Index must be 0 to 3; outside that range ArrayList throws IndexOutOfBoundsException.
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
        // Null for every name, matching isRes returning false.
        return null;
    }
}
