/*
 * Builds a fixed, ordered list of three GPU filter items once and serves them by position. The
 * first getInstance call runs the constructor, which fills resList through one of two builders.
 * Callers then read getCount and getRes(int). Every item gets an asset icon and the same icon
 * colour, and the last item also gets a purchase tag.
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
import mobi.alriro.lib.resource.buy.BuyMaterialManager;
import mobi.alriro.lib.resource.manager.WBManager;

/**
 * GPU filter effects of the "Grid" group, reached by position.
 */
public class TwoMananger extends EffectItemMananger implements WBManager {

    /**
     * Color.parseColor reads this #RRGGBB string into a colour int with full alpha; a string in a
     * format it does not accept would throw IllegalArgumentException while the list is built.
     */
    private static final String COLOR_ICON = "#AD5900";
    /**
     * The shared instance is static, so the Context from the first getInstance call stays with
     * every item; later calls return this object and do not use their argument.
     */
    private static TwoMananger itemManager;
    private Context context;
    private List<WBRes> resList;

    public static TwoMananger getInstance(Context context) {
        if (itemManager == null) {
            itemManager = new TwoMananger(context);
        }
        return itemManager;
    }

    private TwoMananger(Context context) {
        this.context = context;
        resList = new ArrayList<>();
        // Insertion order sets each item's index: Big is 0, Zoom is 1 and Duo is 2.
        resList.add(initAssetsItem("Big", "filter/icon/img_effect_26.webp", GPUFilterType.VIDEO_BIG2));
        resList.add(initAssetsItem("Zoom", "filter/icon/img_effect_27.webp", GPUFilterType.ZOOM_BLUE));
        resList.add(initAssetsItem("Duo", "filter/icon/img_effect_31.webp", GPUFilterType.VIDEO_DUOTONE, "buy_filter"));
    }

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
     * Does the same work as the three-argument builder and also stores tag as the buy name, plus
     * the material that BuyMaterialManager creates from it. Only Duo is built here.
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

    /**
     * The index must lie in 0..getCount()-1, which is 0..2 here; ArrayList.get throws
     * IndexOutOfBoundsException for any other value.
     */
    @Override
    public WBRes getRes(int index) {
        return resList.get(index);
    }

    /**
     * Lookup by name is not offered; items are reached by index.
     */
    @Override
    public boolean isRes(String name) {
        return false;
    }

    /**
     * Returns null for every name, so a result from this lookup must not be dereferenced.
     */
    @Override
    public WBRes getRes(String name) {
        return null;
    }
}
