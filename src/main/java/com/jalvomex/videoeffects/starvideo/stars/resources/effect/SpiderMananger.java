/*
 * Serves a fixed list of three frame overlays by index through WBManager. The constructor stores
 * the context before adding entries, because every builder reads that field; getInstance caches a
 * single shared instance. Overload choice depends on the third argument: a Class builds a
 * TouchAnimRes bound to a frame-part type, and a String builds a GifFrameRes with an asset frame
 * path. Every builder applies the same fixed colour literal to the icon. The tagged builders
 * record the tag as the buy name and attach a BuyMaterial.
 */
package com.jalvomex.videoeffects.starvideo.stars.resources.effect;

import android.content.Context;
import android.graphics.Color;

import com.jalvomex.videoeffects.starvideo.stars.resources.EffectItemMananger;
import com.jalvomex.videoeffects.starvideo.stars.resources.GifFrameRes;
import com.jalvomex.videoeffects.starvideo.stars.resources.TouchAnimRes;

import java.util.ArrayList;
import java.util.List;

import mobi.alriro.ffplayerlib.frame.HWGhostFramePart;
import mobi.alriro.ffplayerlib.frame.HWSpiderFramePart;
import mobi.alriro.lib.resource.WBRes;
import mobi.alriro.lib.resource.buy.BuyMaterial;
import mobi.alriro.lib.resource.buy.BuyMaterialManager;
import mobi.alriro.lib.resource.manager.WBManager;

public class SpiderMananger extends EffectItemMananger implements WBManager {
    /**
     * Order of insertion is the order getRes(int) exposes; nothing changes it after construction.
     */
    private List<WBRes> resList;
    /**
     * Must be set before any builder runs, because each builder copies it into the entry.
     */
    private Context context;
    private static SpiderMananger itemManager;

    /**
     * Entry 0 is free, while entries 1 and 2 carry the "buy_Frame" tag.
     */
    private SpiderMananger(Context context) {
        this.context = context;
        resList = new ArrayList<>();
        resList.add(initAssetsItem("Spider", "frame/icon/img_frame_48.webp", HWSpiderFramePart.class));
        // A Class plus tag and colour selects the tagged TouchAnimRes builder, binding
        // HWGhostFramePart.
        resList.add(initAssetsItem("Ghost", "frame/icon/img_frame_47.webp", HWGhostFramePart.class, "buy_Frame", Color.parseColor("#B5B5B5")));

        // A String third argument with tag and colour selects the tagged GifFrameRes builder, so
        // "frame/gif/11.webp" becomes the frame path.
        resList.add(initAssetsItem("1", "frame/icon/img_frame_49.webp", "frame/gif/11.webp", "buy_Frame", Color.parseColor("#B5B5B5")));

    }

    /**
     * Only the first caller's context is stored; every later call returns that same instance.
     */
    public static SpiderMananger getInstance(Context context) {
        if (itemManager == null) {
            itemManager = new SpiderMananger(context);
        }
        return itemManager;
    }

    @Override
    public int getCount() {
        return resList.size();
    }

    @Override
    public boolean isRes(String name) {

        return false;
    }

    /**
     * Equality comes from WBRes equals; null returns false, since no stored entry is null.
     */
    public boolean contains(WBRes res) {

        return resList.contains(res);
    }

    /**
     * The index must be in 0 to 2 here; otherwise ArrayList.get throws IndexOutOfBoundsException.
     */
    @Override
    public WBRes getRes(int i) {
        return resList.get(i);
    }

    /**
     * Returns null for every name; entries are reachable only by position.
     */
    @Override
    public WBRes getRes(String name) {
        return null;
    }

    /**
     * Builds a free GifFrameRes with an asset icon and the given frame path.
     */
    private GifFrameRes initAssetsItem(String name, String path, String framePath) {
        GifFrameRes gifFrameRes = new GifFrameRes();
        gifFrameRes.setContext(context);
        gifFrameRes.setName(name);
        gifFrameRes.setIconType(WBRes.LocationType.ASSERT);
        gifFrameRes.setIconFileName(path);
        gifFrameRes.setFramePath(framePath);
        gifFrameRes.setColorIcon(Color.parseColor("#B5B5B5"));
        return gifFrameRes;
    }

    /**
     * Like the plain GifFrameRes builder, but the entry is flagged new.
     */
    private GifFrameRes initNewAssetsItem(String name, String path, String framePath) {
        GifFrameRes gifFrameRes = new GifFrameRes();
        gifFrameRes.setContext(context);
        gifFrameRes.setName(name);
        gifFrameRes.setIconType(WBRes.LocationType.ASSERT);
        gifFrameRes.setIconFileName(path);
        gifFrameRes.setFramePath(framePath);
        gifFrameRes.setIsNewValue(true);
        gifFrameRes.setColorIcon(Color.parseColor("#B5B5B5"));
        return gifFrameRes;
    }

    /**
     * The tag becomes the buy name and also keys the BuyMaterial that is attached after the icon
     * colour.
     */
    private GifFrameRes initAssetsItem(String name, String path, String framePath, String tag, int colorIcon) {
        GifFrameRes gifFrameRes = new GifFrameRes();
        gifFrameRes.setContext(context);
        gifFrameRes.setName(name);
        gifFrameRes.setIconType(WBRes.LocationType.ASSERT);
        gifFrameRes.setIconFileName(path);
        gifFrameRes.setFramePath(framePath);
        gifFrameRes.setBuyName(tag);
        BuyMaterial material = BuyMaterialManager.getInstance().createBuyMaterial(tag);
        gifFrameRes.setColorIcon(Color.parseColor("#B5B5B5"));
        gifFrameRes.setBuyMaterial(material);
        return gifFrameRes;
    }

    /**
     * Tagged GifFrameRes builder that flags the entry as new.
     */
    private GifFrameRes initNewAssetsItem(String name, String path, String framePath, String tag, int colorIcon) {
        GifFrameRes gifFrameRes = new GifFrameRes();
        gifFrameRes.setContext(context);
        gifFrameRes.setName(name);
        gifFrameRes.setIconType(WBRes.LocationType.ASSERT);
        gifFrameRes.setIconFileName(path);
        gifFrameRes.setFramePath(framePath);
        gifFrameRes.setIsNewValue(true);
        BuyMaterial material = BuyMaterialManager.getInstance().createBuyMaterial(tag);
        gifFrameRes.setColorIcon(Color.parseColor("#B5B5B5"));
        gifFrameRes.setBuyMaterial(material);
        return gifFrameRes;
    }

    /**
     * Builds a free TouchAnimRes whose aClass names the frame-part type to use.
     */
    private TouchAnimRes initAssetsItem(String name, String resName, Class aClass) {
        TouchAnimRes touchAnimRes = new TouchAnimRes();
        touchAnimRes.setContext(context);
        touchAnimRes.setName(name);
        touchAnimRes.setaClass(aClass);
        touchAnimRes.setIconFileName(resName);
        touchAnimRes.setIconType(WBRes.LocationType.ASSERT);
        touchAnimRes.setColorIcon(Color.parseColor("#B5B5B5"));
        return touchAnimRes;
    }

    /**
     * Same as the plain TouchAnimRes builder, plus setIsNewValue(true).
     */
    private TouchAnimRes initNewAssetsItem(String name, String resName, Class aClass) {
        TouchAnimRes touchAnimRes = new TouchAnimRes();
        touchAnimRes.setContext(context);
        touchAnimRes.setName(name);
        touchAnimRes.setaClass(aClass);
        touchAnimRes.setIconFileName(resName);
        touchAnimRes.setIsNewValue(true);
        touchAnimRes.setIconType(WBRes.LocationType.ASSERT);
        touchAnimRes.setColorIcon(Color.parseColor("#B5B5B5"));
        return touchAnimRes;
    }


    /**
     * Records the tag as the buy name, then creates and attaches a BuyMaterial for it.
     */
    private TouchAnimRes initAssetsItem(String name, String resName, Class aClass, String tag, int colorIcon) {
        TouchAnimRes touchAnimRes = new TouchAnimRes();
        touchAnimRes.setContext(context);
        touchAnimRes.setName(name);
        touchAnimRes.setaClass(aClass);
        touchAnimRes.setIconFileName(resName);
        touchAnimRes.setIconType(WBRes.LocationType.ASSERT);
        touchAnimRes.setBuyName(tag);
        BuyMaterial material = BuyMaterialManager.getInstance().createBuyMaterial(tag);
        touchAnimRes.setColorIcon(Color.parseColor("#B5B5B5"));
        touchAnimRes.setBuyMaterial(material);
        return touchAnimRes;
    }

    /**
     * Tagged TouchAnimRes builder that also marks the entry as new.
     */
    private TouchAnimRes initNewAssetsItem(String name, String resName, Class aClass, String tag, int colorIcon) {
        TouchAnimRes touchAnimRes = new TouchAnimRes();
        touchAnimRes.setContext(context);
        touchAnimRes.setName(name);
        touchAnimRes.setaClass(aClass);
        touchAnimRes.setIconFileName(resName);
        touchAnimRes.setIconType(WBRes.LocationType.ASSERT);
        touchAnimRes.setIsNewValue(true);
        touchAnimRes.setBuyName(tag);
        BuyMaterial material = BuyMaterialManager.getInstance().createBuyMaterial(tag);
        touchAnimRes.setColorIcon(Color.parseColor("#B5B5B5"));
        touchAnimRes.setBuyMaterial(material);
        return touchAnimRes;
    }

}
