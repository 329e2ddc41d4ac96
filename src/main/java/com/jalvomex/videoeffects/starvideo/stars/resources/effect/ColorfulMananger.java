/*
 * Lazily built singleton mixing two kinds of effect: GPU filters as FilterRes items and a frame as
 * a TouchAnimRes that carries the frame part class. The initAssetsItem overload is picked by
 * argument type, so getRes(int) may return either kind. Disco and ColourEdge are free; Neon is
 * locked behind "buy_filter".
 */
package com.jalvomex.videoeffects.starvideo.stars.resources.effect;

import android.content.Context;
import android.graphics.Color;

import com.jalvomex.videoeffects.starvideo.stars.resources.EffectItemMananger;
import com.jalvomex.videoeffects.starvideo.stars.resources.TouchAnimRes;

import java.util.ArrayList;
import java.util.List;

import mobi.alriro.ffplayerlib.frame.ColourEdgeFramePart;
import mobi.alriro.ffplayerlib.resource.FilterRes;
import mobi.alriro.lib.filter.gpu.GPUFilterType;
import mobi.alriro.lib.resource.WBRes;
import mobi.alriro.lib.resource.buy.BuyMaterialManager;
import mobi.alriro.lib.resource.manager.WBManager;

/**
 * Effects of the "Colorful" group, filters and a frame, reached by position.
 */
public class ColorfulMananger extends EffectItemMananger implements WBManager {

    /**
     * Parsed per item, so all three items share one icon colour.
     */
    private static final String COLOR_ICON = "#FF85DC";
    /**
     * Set on the first getInstance call; later calls reuse it and ignore their context.
     */
    private static ColorfulMananger itemManager;
    private Context context;
    private List<WBRes> resList;

    public static ColorfulMananger getInstance(Context context) {
        if (itemManager == null) {
            itemManager = new ColorfulMananger(context);
        }
        return itemManager;
    }

    /**
     * Positions follow add order: Disco 0, ColourEdge 1, Neon 2.
     */
    private ColorfulMananger(Context context) {
        this.context = context;
        resList = new ArrayList<>();
        resList.add(initAssetsItem("Disco", "filter/icon/img_effect_23.webp", GPUFilterType.DISCO));
        // A Class argument selects the TouchAnimRes overload; the class is stored, not
        // instantiated here.
        resList.add(initAssetsItem("ColourEdge", "frame/icon/img_frame_44.webp", ColourEdgeFramePart.class));
        resList.add(initAssetsItem("Neon", "filter/icon/img_effect_22.webp", GPUFilterType.SPOOKY, "buy_filter"));
    }

    /**
     * Free filter item: no buy name or material.
     */
    private FilterRes initAssetsItem(String name, String path, GPUFilterType gpuFilterType) {
        FilterRes filterRes = new FilterRes();
        filterRes.setContext(context);
        filterRes.setName(name);
        filterRes.setIconType(WBRes.LocationType.ASSERT);
        filterRes.setIconFileName(path);
        filterRes.setGpuFilterType(gpuFilterType);
        filterRes.setColorIcon(Color.parseColor(COLOR_ICON));
        return filterRes;
    }

    /**
     * Takes the class of the frame part to use; only ColourEdgeFramePart is passed here, and no
     * GPU filter type is set.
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
     * Locked filter item: tag becomes the buy name and creates the buy material.
     */
    private FilterRes initAssetsItem(String name, String path, GPUFilterType gpuFilterType, String tag) {
        FilterRes filterRes = new FilterRes();
        filterRes.setContext(context);
        filterRes.setName(name);
        filterRes.setIconType(WBRes.LocationType.ASSERT);
        filterRes.setIconFileName(path);
        filterRes.setGpuFilterType(gpuFilterType);
        filterRes.setBuyName(tag);
        filterRes.setBuyMaterial(BuyMaterialManager.getInstance().createBuyMaterial(tag));
        filterRes.setColorIcon(Color.parseColor(COLOR_ICON));
        return filterRes;
    }

    @Override
    public int getCount() {
        return resList.size();
    }

    @Override
    public WBRes getRes(int index) {
        // Throws for an index outside 0 to 2.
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
        // Always null, in line with isRes.
        return null;
    }
}
