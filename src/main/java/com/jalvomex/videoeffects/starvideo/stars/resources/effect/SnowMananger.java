/*
 * Holds a fixed list of six frame overlays and serves it by index through WBManager. The private
 * constructor stores the context first and then adds the entries; getInstance caches the one
 * instance in a static field. The overloaded builders choose the entry type from the third
 * argument. A Class gives a TouchAnimRes bound to that frame-part class, and a String gives a
 * GifFrameRes that points at an asset frame path. The five-argument builders also attach a
 * BuyMaterial created from the tag.
 */
package com.jalvomex.videoeffects.starvideo.stars.resources.effect;

import android.content.Context;
import android.graphics.Color;

import com.jalvomex.videoeffects.starvideo.stars.resources.EffectItemMananger;
import com.jalvomex.videoeffects.starvideo.stars.resources.GifFrameRes;
import com.jalvomex.videoeffects.starvideo.stars.resources.TouchAnimRes;

import java.util.ArrayList;
import java.util.List;

import mobi.alriro.ffplayerlib.frame.CDGoldSnowFramePart;
import mobi.alriro.ffplayerlib.frame.CDSnowflakeFramePart;
import mobi.alriro.ffplayerlib.frame.GoldFramePart;
import mobi.alriro.ffplayerlib.frame.MosaicFramePart;
import mobi.alriro.ffplayerlib.frame.SnowNewFramePart;
import mobi.alriro.lib.resource.WBRes;
import mobi.alriro.lib.resource.buy.BuyMaterial;
import mobi.alriro.lib.resource.buy.BuyMaterialManager;
import mobi.alriro.lib.resource.manager.WBManager;

public class SnowMananger extends EffectItemMananger implements WBManager {

    /**
     * Built once in the constructor; its order is the index order used by getRes(int) and
     * getCount.
     */
    private List<WBRes> resList;
    /**
     * Read by every builder, so it must be assigned before the first builder runs.
     */
    private Context context;
    private static SnowMananger itemManager;

    /**
     * Assigning context comes first; reversing that order would give the first entries a null
     * context.
     */
    private SnowMananger(Context context) {
        this.context = context;
        resList = new ArrayList<>();
        resList.add(initAssetsItem("Snow1", "frame/icon/img_frame_4.webp", MosaicFramePart.class));
        resList.add(initAssetsItem("Gold","frame/icon/img_frame_5.webp",GoldFramePart.class));
        // The third argument is a String, so the GifFrameRes overload runs and "frame/light"
        // becomes the frame path.
        resList.add(initAssetsItem("Lantern","frame/icon/img_frame_7.webp","frame/light"));

        // A Class followed by a tag and colour selects the tagged TouchAnimRes builder, which
        // records "buy_Frame" as the buy name.
        resList.add(initAssetsItem("Snow2", "frame/icon/img_frame_1.webp", CDSnowflakeFramePart.class, "buy_Frame", Color.parseColor("#E80F0F")));
        resList.add(initAssetsItem("Snow3", "frame/icon/img_frame_2.webp", CDGoldSnowFramePart.class, "buy_Frame", Color.parseColor("#E80F0F")));
        resList.add(initAssetsItem("Snow4", "frame/icon/img_frame_3.webp", SnowNewFramePart.class, "buy_Frame", Color.parseColor("#0000FF")));

    }

    /**
     * Only the first call's context is kept; later calls return the cached instance unchanged.
     */
    public static SnowMananger getInstance(Context context) {
        if (itemManager == null) {
            itemManager = new SnowMananger(context);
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
     * Returns null for every name; use the index accessor instead.
     */
    @Override
    public WBRes getRes(String name) {
        return null;
    }

    /**
     * Builds a free GIF-style frame entry with an asset icon and no purchase data.
     */
    private GifFrameRes initAssetsItem(String name, String path, String framePath) {
        GifFrameRes gifFrameRes = new GifFrameRes();
        gifFrameRes.setContext(context);
        gifFrameRes.setName(name);
        gifFrameRes.setIconType(WBRes.LocationType.ASSERT);
        gifFrameRes.setIconFileName(path);
        gifFrameRes.setFramePath(framePath);
        gifFrameRes.setColorIcon(Color.parseColor("#674415"));
        return gifFrameRes;
    }

    /**
     * Same as the plain GifFrameRes builder, but the entry is flagged new.
     */
    private GifFrameRes initNewAssetsItem(String name, String path, String framePath) {
        GifFrameRes gifFrameRes = new GifFrameRes();
        gifFrameRes.setContext(context);
        gifFrameRes.setName(name);
        gifFrameRes.setIconType(WBRes.LocationType.ASSERT);
        gifFrameRes.setIconFileName(path);
        gifFrameRes.setFramePath(framePath);
        gifFrameRes.setIsNewValue(true);
        gifFrameRes.setColorIcon(Color.parseColor("#674415"));
        return gifFrameRes;
    }

    /**
     * Relies on WBRes equals; a null argument yields false, since no builder returns null.
     */
    public boolean contains(WBRes res) {

        return resList.contains(res);
    }

    /**
     * Valid for 0 to getCount()-1; anything else makes ArrayList.get throw
     * IndexOutOfBoundsException.
     */
    @Override
    public WBRes getRes(int i) {
        return resList.get(i);
    }


    /**
     * The tag is handed to BuyMaterialManager, and the resulting BuyMaterial is attached after the
     * icon colour is set.
     */
    private GifFrameRes initAssetsItem(String name, String path, String framePath, String tag, int colorIcon) {
        GifFrameRes gifFrameRes = new GifFrameRes();
        gifFrameRes.setContext(context);
        gifFrameRes.setName(name);
        gifFrameRes.setIconType(WBRes.LocationType.ASSERT);
        gifFrameRes.setIconFileName(path);
        gifFrameRes.setFramePath(framePath);
        BuyMaterial material = BuyMaterialManager.getInstance().createBuyMaterial(tag);
        gifFrameRes.setColorIcon(Color.parseColor("#674415"));
        gifFrameRes.setBuyMaterial(material);
        return gifFrameRes;
    }

    private GifFrameRes initNewAssetsItem(String name, String path, String framePath, String tag, int colorIcon) {
        GifFrameRes gifFrameRes = new GifFrameRes();
        gifFrameRes.setContext(context);
        gifFrameRes.setName(name);
        gifFrameRes.setIconType(WBRes.LocationType.ASSERT);
        gifFrameRes.setIconFileName(path);
        gifFrameRes.setFramePath(framePath);
        gifFrameRes.setIsNewValue(true);
        BuyMaterial material = BuyMaterialManager.getInstance().createBuyMaterial(tag);
        gifFrameRes.setColorIcon(Color.parseColor("#674415"));
        gifFrameRes.setBuyMaterial(material);
        return gifFrameRes;
    }

    /**
     * aClass is the frame-part type the entry refers to; for example, "Snow1" receives
     * MosaicFramePart.
     */
    private TouchAnimRes initAssetsItem(String name, String resName, Class aClass) {
        TouchAnimRes touchAnimRes = new TouchAnimRes();
        touchAnimRes.setContext(context);
        touchAnimRes.setName(name);
        touchAnimRes.setaClass(aClass);
        touchAnimRes.setIconFileName(resName);
        touchAnimRes.setIconType(WBRes.LocationType.ASSERT);
        touchAnimRes.setColorIcon(Color.parseColor("#674415"));
        return touchAnimRes;
    }

    /**
     * Identical to the plain TouchAnimRes builder except for setIsNewValue(true).
     */
    private TouchAnimRes initNewAssetsItem(String name, String resName, Class aClass) {
        TouchAnimRes touchAnimRes = new TouchAnimRes();
        touchAnimRes.setContext(context);
        touchAnimRes.setName(name);
        touchAnimRes.setaClass(aClass);
        touchAnimRes.setIconFileName(resName);
        touchAnimRes.setIsNewValue(true);
        touchAnimRes.setIconType(WBRes.LocationType.ASSERT);
        touchAnimRes.setColorIcon(Color.parseColor("#674415"));
        return touchAnimRes;
    }


    /**
     * Stores the tag as the buy name, then creates and attaches a BuyMaterial for the same tag.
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
        touchAnimRes.setColorIcon(Color.parseColor("#674415"));
        touchAnimRes.setBuyMaterial(material);
        return touchAnimRes;
    }

    /**
     * Tagged TouchAnimRes builder that also flags the entry as new.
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
        touchAnimRes.setColorIcon(Color.parseColor("#674415"));
        touchAnimRes.setBuyMaterial(material);
        return touchAnimRes;
    }
}
