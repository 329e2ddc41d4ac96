/*
 * Serves a fixed list of five frame overlays by index through WBManager. The constructor stores
 * the context, then adds every entry through initNewAssetsItem, so each entry is flagged new and
 * none carries purchase data. The third argument picks the overload: a Class builds a TouchAnimRes
 * tied to that frame-part type, and a String builds a GifFrameRes with that frame path. The
 * three-argument builders set no icon colour, while the five-argument ones take the colour from
 * the caller. getInstance caches a single shared instance.
 */
package com.jalvomex.videoeffects.starvideo.stars.resources.effect;

import android.content.Context;
import android.graphics.Color;

import com.jalvomex.videoeffects.starvideo.stars.resources.EffectItemMananger;
import com.jalvomex.videoeffects.starvideo.stars.resources.GifFrameRes;
import com.jalvomex.videoeffects.starvideo.stars.resources.TouchAnimRes;

import java.util.ArrayList;
import java.util.List;

import mobi.alriro.ffplayerlib.frame.PetalFramePart;
import mobi.alriro.ffplayerlib.frame.TksLeaves01FramePart;
import mobi.alriro.ffplayerlib.frame.TksTurkeyFramePart;
import mobi.alriro.lib.resource.WBRes;
import mobi.alriro.lib.resource.buy.BuyMaterial;
import mobi.alriro.lib.resource.buy.BuyMaterialManager;
import mobi.alriro.lib.resource.manager.WBManager;

public class TksMananger extends EffectItemMananger implements WBManager {
    /**
     * Holds the entries in insertion order; getRes(int) and getCount read it, and nothing modifies
     * it after construction.
     */
    private List<WBRes> resList;
    /**
     * Assigned before the list is built, because each builder copies it into its entry.
     */
    private Context context;
    private static TksMananger itemManager;

    /**
     * Positions 0 to 4 are TKS1, TKS2, TKS3, Rose and "1"; all are free and flagged new.
     */
    private TksMananger(Context context) {
        this.context = context;
        resList = new ArrayList<>();
        resList.add(initNewAssetsItem("TKS1", "frame/icon/img_frame_thanksgiving1.webp", TksLeaves01FramePart.class));
        resList.add(initNewAssetsItem("TKS2", "frame/icon/img_frame_thanksgiving2.webp", TksTurkeyFramePart.class));
        // The String "diagonafflower" selects the GifFrameRes overload and becomes that entry's
        // frame path.
        resList.add(initNewAssetsItem("TKS3", "frame/icon/img_frame_thanksgiving3.webp", "diagonafflower"));

        // PetalFramePart.class selects the TouchAnimRes overload, binding the entry to that
        // frame-part type.
        resList.add(initNewAssetsItem("Rose","frame/icon/img_frame_24.webp", PetalFramePart.class));
        resList.add(initNewAssetsItem("1","frame/icon/img_frame_25.webp", "frame/gif/14.webp"));

    }

    /**
     * Only the first call's context is kept; later calls return the cached object whatever context
     * they pass.
     */
    public static TksMananger getInstance(Context context) {
        if (itemManager == null) {
            itemManager = new TksMananger(context);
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
     * Uses WBRes equals; a null argument gives false, since every stored entry is non-null.
     */
    public boolean contains(WBRes res) {

        return resList.contains(res);
    }

    /**
     * The index must lie in 0 to 4; otherwise ArrayList.get throws IndexOutOfBoundsException.
     */
    @Override
    public WBRes getRes(int i) {
        return resList.get(i);
    }

    /**
     * Returns null for every name; use the index accessor instead.
     */
    @Override
    public WBRes getRes(String name) {
        return null;
    }

    /**
     * Builds a free GifFrameRes and applies a fixed colour literal to its icon.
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
     * Builds a GifFrameRes flagged new; this variant sets no icon colour.
     */
    private GifFrameRes initNewAssetsItem(String name, String path, String framePath) {
        GifFrameRes gifFrameRes = new GifFrameRes();
        gifFrameRes.setContext(context);
        gifFrameRes.setName(name);
        gifFrameRes.setIconType(WBRes.LocationType.ASSERT);
        gifFrameRes.setIconFileName(path);
        gifFrameRes.setFramePath(framePath);
        gifFrameRes.setIsNewValue(true);
        return gifFrameRes;
    }

    /**
     * Attaches a BuyMaterial created from the tag and uses the caller's colorIcon as the icon
     * colour.
     */
    private GifFrameRes initAssetsItem(String name, String path, String framePath, String tag, int colorIcon) {
        GifFrameRes gifFrameRes = new GifFrameRes();
        gifFrameRes.setContext(context);
        gifFrameRes.setName(name);
        gifFrameRes.setIconType(WBRes.LocationType.ASSERT);
        gifFrameRes.setIconFileName(path);
        gifFrameRes.setFramePath(framePath);
        BuyMaterial material = BuyMaterialManager.getInstance().createBuyMaterial(tag);
        gifFrameRes.setColorIcon(colorIcon);
        gifFrameRes.setBuyMaterial(material);
        return gifFrameRes;
    }

    /**
     * Tagged GifFrameRes builder that also flags the entry as new and takes its colour from
     * colorIcon.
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
        gifFrameRes.setColorIcon(colorIcon);
        gifFrameRes.setBuyMaterial(material);
        return gifFrameRes;
    }

    /**
     * Builds a free TouchAnimRes bound to aClass, with no icon colour set.
     */
    private TouchAnimRes initAssetsItem(String name, String resName, Class aClass) {
        TouchAnimRes touchAnimRes = new TouchAnimRes();
        touchAnimRes.setContext(context);
        touchAnimRes.setName(name);
        touchAnimRes.setaClass(aClass);
        touchAnimRes.setIconFileName(resName);
        touchAnimRes.setIconType(WBRes.LocationType.ASSERT);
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
        return touchAnimRes;
    }


    /**
     * Stores the tag as the buy name, attaches a BuyMaterial for it and applies the caller's
     * colour.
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
        touchAnimRes.setColorIcon(colorIcon);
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
        touchAnimRes.setColorIcon(colorIcon);
        touchAnimRes.setBuyMaterial(material);
        return touchAnimRes;
    }

}
