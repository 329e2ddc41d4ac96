/*
 * Builds a fixed list of five GPU filter effects on the first getInstance call and serves it by
 * index through WBManager. Each item is a FilterRes that pairs an asset icon with a GPUFilterType.
 * The constructor hands the caller's context to each item instead of keeping it. The four-argument
 * helpers give a fixed colour icon and no purchase data, and the six-argument helpers attach a buy
 * name, a BuyMaterial and the given colour.
 */
package com.jalvomex.videoeffects.starvideo.stars.resources.effect;

import android.content.Context;
import android.graphics.Color;

import com.jalvomex.videoeffects.starvideo.stars.resources.EffectItemMananger;

import java.util.ArrayList;
import java.util.List;

import mobi.alriro.ffplayerlib.resource.FilterRes;
import mobi.alriro.lib.filter.gpu.GPUFilterType;
import mobi.alriro.lib.resource.WBRes;
import mobi.alriro.lib.resource.buy.BuyMaterial;
import mobi.alriro.lib.resource.buy.BuyMaterialManager;
import mobi.alriro.lib.resource.manager.WBManager;

public class GhostMananger extends EffectItemMananger implements WBManager {

    /**
     * Filters in constructor order; five entries, so getRes(int) accepts indexes 0 to 4.
     */
    private List<WBRes> resList;
    private static GhostMananger itemManager;


    //单例模式
    public static GhostMananger getInstance(Context context) {
        // Created lazily. Only the first caller's context reaches the items, and later arguments
        // are ignored.
        if (itemManager == null) {
            itemManager = new GhostMananger(context);
        }
        return itemManager;
    }

    private GhostMananger(Context context) {

        // The context is not stored on this class; it is passed into each helper call below.
        resList = new ArrayList<>();

        resList.add(initAssetsItem(context, "Duotone", "filter/icon/img_effect_31.webp",
                GPUFilterType.VIDEO_DUOTONE));
        resList.add(initAssetsItem(context, "Sobel1", "filter/icon/img_effect_28.webp",
                GPUFilterType.VIDEO_SOBELW_EDGE));
        resList.add(initAssetsItem(context, "Sobel2", "filter/icon/img_effect_29.webp",
                GPUFilterType.VIDEO_SOBEL_EDGE));
        // This item uses the six-argument helper, so it gets a BuyMaterial keyed by "buy_filter"
        // and its own colour. The three before it take the default colour.
        resList.add(initAssetsItem(context, "X ray", "filter/icon/img_effect_30.webp",
                GPUFilterType.INVERT_FLASH, "buy_filter", Color.parseColor("#50E3C2")));
        resList.add(initAssetsItem(context, "Blood", "filter/icon/img_effect_32.webp",
                GPUFilterType.RED_COLOR_INVERT, "buy_filter", Color.parseColor("#50E3C2")));


    }

    /**
     * Records the buy name, creates a BuyMaterial from it through BuyMaterialManager, and sets the
     * given colour icon.
     */
    protected FilterRes initAssetsItem(Context context, String text, String path, GPUFilterType gpuFilterType, String buy, int color) {
        FilterRes filterRes = new FilterRes();
        filterRes.setContext(context);
        filterRes.setName(text);
        filterRes.setIconType(WBRes.LocationType.ASSERT);
        filterRes.setIconFileName(path);
        filterRes.setGpuFilterType(gpuFilterType);
        filterRes.setBuyName(buy);
        BuyMaterial buyMaterial = BuyMaterialManager.getInstance().createBuyMaterial(buy);
        filterRes.setColorIcon(color);
        filterRes.setBuyMaterial(buyMaterial);
        return filterRes;
    }
    /**
     * Same as the six-argument helper, plus the new flag.
     */
    protected FilterRes initNewAssetsItem(Context context, String text, String path, GPUFilterType gpuFilterType, String buy, int color) {
        FilterRes filterRes = new FilterRes();
        filterRes.setContext(context);
        filterRes.setName(text);
        filterRes.setIconType(WBRes.LocationType.ASSERT);
        filterRes.setIconFileName(path);
        filterRes.setGpuFilterType(gpuFilterType);
        filterRes.setIsNewValue(true);
        filterRes.setBuyName(buy);
        BuyMaterial buyMaterial = BuyMaterialManager.getInstance().createBuyMaterial(buy);
        filterRes.setColorIcon(color);
        filterRes.setBuyMaterial(buyMaterial);
        return filterRes;
    }

    /**
     * Items without purchase data all get the same colour icon, parsed here each time a filter is
     * built.
     */
    protected FilterRes initAssetsItem(Context context, String text, String path, GPUFilterType gpuFilterType) {
        FilterRes filterRes = new FilterRes();
        filterRes.setContext(context);
        filterRes.setName(text);
        filterRes.setIconType(WBRes.LocationType.ASSERT);
        filterRes.setIconFileName(path);
        filterRes.setGpuFilterType(gpuFilterType);
        filterRes.setColorIcon(Color.parseColor("#F84D67"));
        return filterRes;
    }
    /**
     * Same as the four-argument helper, plus the new flag.
     */
    protected FilterRes initNewAssetsItem(Context context, String text, String path, GPUFilterType gpuFilterType) {
        FilterRes filterRes = new FilterRes();
        filterRes.setContext(context);
        filterRes.setName(text);
        filterRes.setIconType(WBRes.LocationType.ASSERT);
        filterRes.setIconFileName(path);
        filterRes.setGpuFilterType(gpuFilterType);
        filterRes.setIsNewValue(true);
        filterRes.setColorIcon(Color.parseColor("#F84D67"));
        return filterRes;
    }

    /**
     * Membership test through List.contains, so it compares with equals.
     */
    public boolean contains(WBRes effectRes) {
        return resList.contains(effectRes);
    }

    @Override
    public WBRes getRes(String text) {
        // Name lookup gives null for any name.
        return null;
    }

    @Override
    public int getCount() {
        return resList.size();
    }

    @Override
    public boolean isRes(String text) {
        // Likewise reports false for every name.
        return false;
    }

    @Override
    public WBRes getRes(int index) {
        // ArrayList.get throws IndexOutOfBoundsException for an index outside 0 to 4.
        return resList.get(index);
    }
}
