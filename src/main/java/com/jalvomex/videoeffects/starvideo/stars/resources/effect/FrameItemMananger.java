/*
 * Builds a fixed, ordered catalogue of frame effects on the first getInstance call and serves it
 * by index through WBManager. The private constructor fills resList through overloaded factory
 * helpers. The type of the third argument picks the helper: a String gives a GifFrameRes holding a
 * frame path, and a Class gives a TouchAnimRes holding a frame part class. The "New" helpers also
 * set the new flag, and the five-argument helpers attach a BuyMaterial and a colour icon. Position
 * in the constructor is the index used by getRes(int), and lookups by name are not answered.
 */
package com.jalvomex.videoeffects.starvideo.stars.resources.effect;

import android.content.Context;
import android.graphics.Color;

import com.jalvomex.videoeffects.starvideo.stars.resources.EffectItemMananger;
import com.jalvomex.videoeffects.starvideo.stars.resources.GifFrameRes;
import com.jalvomex.videoeffects.starvideo.stars.resources.TouchAnimRes;

import java.util.ArrayList;
import java.util.List;

import mobi.alriro.ffplayerlib.frame.BeachFramePart;
import mobi.alriro.ffplayerlib.frame.CDGoldSnowFramePart;
import mobi.alriro.ffplayerlib.frame.CDSnowflakeFramePart;
import mobi.alriro.ffplayerlib.frame.CameraFramePart;
import mobi.alriro.ffplayerlib.frame.ColorfulLoveFramePart;
import mobi.alriro.ffplayerlib.frame.ColourEdgeFramePart;
import mobi.alriro.ffplayerlib.frame.FilmFramePart;
import mobi.alriro.ffplayerlib.frame.GoldFramePart;
import mobi.alriro.ffplayerlib.frame.GoldHeartFramePart;
import mobi.alriro.ffplayerlib.frame.HWGhostFramePart;
import mobi.alriro.ffplayerlib.frame.HWSpiderFramePart;
import mobi.alriro.ffplayerlib.frame.JellyfishFramePart;
import mobi.alriro.ffplayerlib.frame.LightningFramePart;
import mobi.alriro.ffplayerlib.frame.MOMLoveFramePart;
import mobi.alriro.ffplayerlib.frame.MoMFlowerFramePart;
import mobi.alriro.ffplayerlib.frame.MosaicFramePart;
import mobi.alriro.ffplayerlib.frame.MotherLoveFramePart;
import mobi.alriro.ffplayerlib.frame.MothersDayFramePart;
import mobi.alriro.ffplayerlib.frame.PetalFramePart;
import mobi.alriro.ffplayerlib.frame.PurpleHeartFramePart;
import mobi.alriro.ffplayerlib.frame.RainbowLightFramePart;
import mobi.alriro.ffplayerlib.frame.SnowNewFramePart;
import mobi.alriro.ffplayerlib.frame.StarryFramePart;
import mobi.alriro.ffplayerlib.frame.SunLightFramePart;
import mobi.alriro.ffplayerlib.frame.SurfingFramePart;
import mobi.alriro.ffplayerlib.frame.TksLeaves01FramePart;
import mobi.alriro.ffplayerlib.frame.TksTurkeyFramePart;
import mobi.alriro.ffplayerlib.frame.TksVideotapeFramePart;
import mobi.alriro.ffplayerlib.frame.VDCandyFramePart;
import mobi.alriro.ffplayerlib.frame.VDHeartFramePart;
import mobi.alriro.ffplayerlib.frame.VDPinkLoveFramePart;
import mobi.alriro.ffplayerlib.frame.VDRoseFramePart;
import mobi.alriro.lib.resource.WBRes;
import mobi.alriro.lib.resource.buy.BuyMaterial;
import mobi.alriro.lib.resource.buy.BuyMaterialManager;
import mobi.alriro.lib.resource.manager.WBManager;

public class FrameItemMananger extends EffectItemMananger implements WBManager {

    /**
     * Context from the first getInstance call; every helper copies it into the item it builds.
     */
    private Context context;
    /**
     * Single shared instance, null until getInstance first runs.
     */
    private static FrameItemMananger itemManager;
    /**
     * Items in constructor order; getRes(int) and getCount read this list directly, so an item's
     * position here is its index.
     */
    private List<WBRes> resList;

    //单例模式
    public static FrameItemMananger getInstance(Context context) {
        // Created lazily. The context passed on the first call is kept, and the arguments of later
        // calls are ignored.
        if (itemManager == null) {
            itemManager = new FrameItemMananger(context);
        }
        return itemManager;
    }

    private FrameItemMananger(Context context) {
        // Must be assigned before the add calls below, since each helper reads this field;
        // reversing the order would hand every item a null context.
        this.context = context;
        resList = new ArrayList<>();

        // Entries in this first group use initNewAssetsItem, so they carry the new flag. A Class
        // third argument resolves to the TouchAnimRes overload.
        resList.add(initNewAssetsItem("TKS1", "frame/icon/img_frame_thanksgiving1.webp", TksLeaves01FramePart.class));
        resList.add(initNewAssetsItem("TKS2", "frame/icon/img_frame_thanksgiving2.webp", TksTurkeyFramePart.class));
        // A String third argument resolves to the GifFrameRes overload, so this item stores the
        // string as its frame path instead of a frame part class.
        resList.add(initNewAssetsItem("TKS3", "frame/icon/img_frame_thanksgiving3.webp", "diagonafflower"));
        resList.add(initNewAssetsItem("Rose", "frame/icon/img_frame_24.webp", PetalFramePart.class));
        // For example, "1" with "frame/gif/14.webp" becomes a GifFrameRes named "1" with the new
        // flag set and that frame path.
        resList.add(initNewAssetsItem("1", "frame/icon/img_frame_25.webp", "frame/gif/14.webp"));

        // From here on items go through initAssetsItem and are not flagged new.
        resList.add(initAssetsItem("ColourEdge", "frame/icon/img_frame_44.webp", ColourEdgeFramePart.class));
        resList.add(initAssetsItem("Camera", "frame/icon/img_frame_46.webp", CameraFramePart.class));
        resList.add(initAssetsItem("Film", "frame/icon/img_frame_43.webp", FilmFramePart.class));
        // A String overload again: this gives a GifFrameRes named "Closing1" with frame path
        // "close_screen" and no purchase data.
        resList.add(initAssetsItem("Closing1", "frame/icon/img_frame_50.webp", "close_screen"));
        resList.add(initAssetsItem("MovieSense", "frame/icon/img_frame_54.webp", "film_screen"));
        resList.add(initAssetsItem("Closing2", "frame/icon/img_frame_53.webp", "close2_screen"));
        resList.add(initAssetsItem("Opening1", "frame/icon/img_frame_52.webp", "open2_screen"));
        resList.add(initAssetsItem("Opening2", "frame/icon/img_frame_51.webp", "open_screen"));


        resList.add(initAssetsItem("Rainbow1", "frame/icon/img_frame_32.webp", "frame/bigbow"));
        resList.add(initAssetsItem("Rainbow2", "frame/icon/img_frame_33.webp", "frame/smallbow"));
        // The five-argument form builds a BuyMaterial from the key "buy_Frame" and sets the colour
        // icon. parseColor runs during construction, so a malformed colour string would throw
        // IllegalArgumentException out of the constructor and leave itemManager null.
        resList.add(initAssetsItem("Rainbow3", "frame/icon/img_frame_34.webp", RainbowLightFramePart.class, "buy_Frame", Color.parseColor("#E80F0F")));
        resList.add(initAssetsItem("Rainbow4", "frame/icon/img_frame_36.webp", SunLightFramePart.class, "buy_Frame", Color.parseColor("#E80F0F")));

        resList.add(initAssetsItem("Love1", "frame/icon/img_frame_27.webp", VDCandyFramePart.class));
        resList.add(initAssetsItem("Love2", "frame/icon/img_frame_28.webp", VDRoseFramePart.class));
        resList.add(initAssetsItem("Love3", "frame/icon/img_frame_29.webp", VDHeartFramePart.class));

        resList.add(initAssetsItem("Beach1", "frame/icon/img_frame_30.webp", SurfingFramePart.class));
        resList.add(initAssetsItem("Beach2", "frame/icon/img_frame_31.webp", BeachFramePart.class));

        resList.add(initAssetsItem("Movie1", "frame/icon/img_frame_45.webp", TksVideotapeFramePart.class, "buy_Frame", Color.parseColor("#E80F0F")));
        resList.add(initAssetsItem("heart1", "frame/icon/img_frame_8.webp", ColorfulLoveFramePart.class));
        resList.add(initAssetsItem("heart2", "frame/icon/img_frame_9.webp", GoldHeartFramePart.class));


        resList.add(initAssetsItem("Heart3", "frame/icon/img_frame_10.webp", MotherLoveFramePart.class));

        resList.add(initAssetsItem("Heart5", "frame/icon/img_frame_11.webp", PurpleHeartFramePart.class));
        resList.add(initAssetsItem("Heart6", "frame/icon/img_frame_12.webp", VDPinkLoveFramePart.class));
        resList.add(initAssetsItem("Heart7", "frame/icon/img_frame_13.webp", MOMLoveFramePart.class));
        resList.add(initAssetsItem("Heart8", "frame/icon/img_frame_14.webp", MothersDayFramePart.class));

        resList.add(initAssetsItem("Snow1", "frame/icon/img_frame_1.webp", CDSnowflakeFramePart.class, "buy_Frame", Color.parseColor("#E80F0F")));
        resList.add(initAssetsItem("Snow2", "frame/icon/img_frame_2.webp", CDGoldSnowFramePart.class, "buy_Frame", Color.parseColor("#E80F0F")));
        // Same purchase key, but the colour comes from a Color constant rather than a parsed
        // string.
        resList.add(initAssetsItem("Snow3", "frame/icon/img_frame_3.webp", SnowNewFramePart.class, "buy_Frame", Color.BLUE));

        resList.add(initAssetsItem("Snow4", "frame/icon/img_frame_4.webp", MosaicFramePart.class));

        resList.add(initAssetsItem("Gold", "frame/icon/img_frame_5.webp", GoldFramePart.class));

        resList.add(initAssetsItem("White", "frame/icon/img_frame_6.webp", MoMFlowerFramePart.class));
        resList.add(initAssetsItem("Lantern", "frame/icon/img_frame_7.webp", "frame/light"));

        resList.add(initAssetsItem("Rain", "frame/icon/img_frame_15.webp", "frame/rain"));
        resList.add(initAssetsItem("Drop", "frame/icon/img_frame_16.webp", "frame/water"));

        resList.add(initAssetsItem("Starry", "frame/icon/img_frame_17.webp", StarryFramePart.class));


        resList.add(initAssetsItem("2", "frame/icon/img_frame_18.webp", "frame/gif/13.webp"));
        resList.add(initAssetsItem("Flash", "frame/icon/img_frame_19.webp", LightningFramePart.class, "buy_Frame", Color.parseColor("#ff83db")));


        resList.add(initAssetsItem("Jellyfish", "frame/icon/img_frame_20.webp", JellyfishFramePart.class));


        // These purchase items share the key "buy_Frame" with the earlier ones and differ only in
        // colour icon and class.
        resList.add(initAssetsItem("Ghost", "frame/icon/img_frame_47.webp", HWGhostFramePart.class, "buy_Frame", Color.parseColor("#4CC6FF")));
        resList.add(initAssetsItem("Spider", "frame/icon/img_frame_48.webp", HWSpiderFramePart.class, "buy_Frame", Color.parseColor("#4CC6FF")));
        resList.add(initAssetsItem("3", "frame/icon/img_frame_49.webp", "frame/gif/11.webp"));


        resList.add(initAssetsItem("4", "frame/icon/img_frame_icon_02.webp", "frame/gif/02.webp"));

        resList.add(initAssetsItem("5", "frame/icon/img_frame_icon_03.webp", "frame/gif/03.webp"));


        resList.add(initAssetsItem("6", "frame/icon/img_frame_icon_05.webp", "frame/gif/05.webp"));

        resList.add(initAssetsItem("7", "frame/icon/img_frame_icon_06.webp", "frame/gif/06.webp"));
        resList.add(initAssetsItem("8", "frame/icon/img_frame_icon_07.webp", "frame/gif/07.webp"));

        resList.add(initAssetsItem("9", "frame/icon/img_frame_icon_08.webp", "frame/gif/08.webp"));
        resList.add(initAssetsItem("10", "frame/icon/img_frame_icon_09.webp", "frame/gif/09.webp"));


        // Last entry. Counting every add above gives 54 items, so getCount returns 54 and the
        // valid indexes run from 0 to 53.
        resList.add(initAssetsItem("11", "frame/icon/img_frame_icon_10.webp", "frame/gif/10.webp"));


    }

    /**
     * Makes a GifFrameRes with the shared context, name, asset icon path and frame path. It sets
     * neither the new flag nor purchase data.
     */
    private GifFrameRes initAssetsItem(String text, String path, String framePath) {
        GifFrameRes gifFrameRes = new GifFrameRes();
        gifFrameRes.setContext(context);
        gifFrameRes.setName(text);
        gifFrameRes.setIconType(WBRes.LocationType.ASSERT);
        gifFrameRes.setIconFileName(path);
        gifFrameRes.setFramePath(framePath);
        return gifFrameRes;
    }
    /**
     * Same as the three-argument GifFrameRes helper, plus the new flag.
     */
    private GifFrameRes initNewAssetsItem(String text, String path, String framePath) {
        GifFrameRes gifFrameRes = new GifFrameRes();
        gifFrameRes.setContext(context);
        gifFrameRes.setName(text);
        gifFrameRes.setIconType(WBRes.LocationType.ASSERT);
        gifFrameRes.setIconFileName(path);
        gifFrameRes.setFramePath(framePath);
        gifFrameRes.setIsNewValue(true);
        return gifFrameRes;
    }
    /**
     * Adds a BuyMaterial that BuyMaterialManager creates from the given key, and the colour icon.
     * The manager is fetched again for each item built.
     */
    private GifFrameRes initAssetsItem(String text, String path, String framePath, String important, int color) {
        GifFrameRes gifFrameRes = new GifFrameRes();
        gifFrameRes.setContext(context);
        gifFrameRes.setName(text);
        gifFrameRes.setIconType(WBRes.LocationType.ASSERT);
        gifFrameRes.setIconFileName(path);
        gifFrameRes.setFramePath(framePath);
        BuyMaterial buyMaterial = BuyMaterialManager.getInstance().createBuyMaterial(important);
        gifFrameRes.setColorIcon(color);
        gifFrameRes.setBuyMaterial(buyMaterial);
        return gifFrameRes;
    }

    /**
     * Combines the new flag with the purchase data of the five-argument GifFrameRes helper.
     */
    private GifFrameRes initNewAssetsItem(String text, String path, String framePath, String important, int color) {
        GifFrameRes gifFrameRes = new GifFrameRes();
        gifFrameRes.setContext(context);
        gifFrameRes.setName(text);
        gifFrameRes.setIconType(WBRes.LocationType.ASSERT);
        gifFrameRes.setIconFileName(path);
        gifFrameRes.setFramePath(framePath);
        gifFrameRes.setIsNewValue(true);
        BuyMaterial buyMaterial = BuyMaterialManager.getInstance().createBuyMaterial(important);
        gifFrameRes.setColorIcon(color);
        gifFrameRes.setBuyMaterial(buyMaterial);
        return gifFrameRes;
    }

    /**
     * Makes a TouchAnimRes that carries a frame part class instead of a frame path. It has no new
     * flag and no purchase data.
     */
    private TouchAnimRes initAssetsItem(String text, String path, Class aclass) {
        TouchAnimRes touchAnimRes = new TouchAnimRes();
        touchAnimRes.setContext(context);
        touchAnimRes.setName(text);
        touchAnimRes.setaClass(aclass);
        touchAnimRes.setIconFileName(path);
        touchAnimRes.setIconType(WBRes.LocationType.ASSERT);
        return touchAnimRes;
    }
    /**
     * Same as the three-argument TouchAnimRes helper, plus the new flag.
     */
    private TouchAnimRes initNewAssetsItem(String text, String path, Class aclass) {
        TouchAnimRes touchAnimRes = new TouchAnimRes();
        touchAnimRes.setContext(context);
        touchAnimRes.setName(text);
        touchAnimRes.setaClass(aclass);
        touchAnimRes.setIconFileName(path);
        touchAnimRes.setIsNewValue(true);
        touchAnimRes.setIconType(WBRes.LocationType.ASSERT);
        return touchAnimRes;
    }

    /**
     * Unlike the GifFrameRes form, this also records the key as the buy name; the BuyMaterial is
     * created from that same key.
     */
    private TouchAnimRes initAssetsItem(String text, String path, Class aclass, String important, int color) {
        TouchAnimRes touchAnimRes = new TouchAnimRes();
        touchAnimRes.setContext(context);
        touchAnimRes.setName(text);
        touchAnimRes.setaClass(aclass);
        touchAnimRes.setIconFileName(path);
        touchAnimRes.setIconType(WBRes.LocationType.ASSERT);
        touchAnimRes.setBuyName(important);
        BuyMaterial buyMaterial = BuyMaterialManager.getInstance().createBuyMaterial(important);
        touchAnimRes.setColorIcon(color);
        touchAnimRes.setBuyMaterial(buyMaterial);
        return touchAnimRes;
    }

    /**
     * Combines the new flag with the buy name, BuyMaterial and colour icon.
     */
    private TouchAnimRes initNewAssetsItem(String text, String path, Class aclass, String important, int color) {
        TouchAnimRes touchAnimRes = new TouchAnimRes();
        touchAnimRes.setContext(context);
        touchAnimRes.setName(text);
        touchAnimRes.setaClass(aclass);
        touchAnimRes.setIconFileName(path);
        touchAnimRes.setIconType(WBRes.LocationType.ASSERT);
        touchAnimRes.setIsNewValue(true);
        touchAnimRes.setBuyName(important);
        BuyMaterial buyMaterial = BuyMaterialManager.getInstance().createBuyMaterial(important);
        touchAnimRes.setColorIcon(color);
        touchAnimRes.setBuyMaterial(buyMaterial);
        return touchAnimRes;
    }

    /**
     * Delegates to List.contains, which compares with equals, to tell whether a resource is one of
     * this catalogue's items.
     */
    public boolean contains(WBRes effectRes) {
        return resList.contains(effectRes);
    }

    @Override
    public WBRes getRes(String text) {
        return null;
    }

    @Override
    public int getCount() {
        return resList.size();
    }

    @Override
    public boolean isRes(String text) {
        // Reports false for every name, matching getRes(String).
        return false;
    }

    @Override
    public WBRes getRes(int index) {
        // Plain ArrayList.get, so an index outside 0 to getCount()-1 throws
        // IndexOutOfBoundsException.
        return resList.get(index);
    }

}
