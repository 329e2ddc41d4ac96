/*
 * Creates, once per process, three GPU filter effects as FilterRes items, each pairing an asset
 * icon with a GPUFilterType, and serves them by position through WBManager. The constructor builds
 * them in order with two initAssetsItem overloads, the longer one adding a purchase tag.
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
 * GPU filter effects of the "Glitch" group, reached by position.
 */
public class GlitchMananger extends EffectItemMananger implements WBManager {

    /**
     * Parsed by Color.parseColor for each item, so all three share one icon tint.
     */
    private static final String COLOR_ICON = "#FFCD00";
    private static GlitchMananger itemManager;
    private Context context;
    private List<WBRes> resList;

    /**
     * The context from the first call is kept by the single instance; later calls reuse it.
     */
    public static GlitchMananger getInstance(Context context) {
        if (itemManager == null) {
            itemManager = new GlitchMananger(context);
        }
        return itemManager;
    }

    private GlitchMananger(Context context) {
        this.context = context;
        resList = new ArrayList<>();
        // Items here are FilterRes, the type FilterItemMananger selects with instanceof when it
        // scans the effect groups.
        resList.add(initAssetsItem("Glitch1", "filter/icon/img_effect_25.webp", GPUFilterType.VIDEO_SHADER));
        resList.add(initAssetsItem("Glitch2", "filter/icon/img_effect_30.webp", GPUFilterType.INVERT_FLASH));
        // Index 2 is the only paid filter, built by the tagged overload with "buy_filter".
        resList.add(initAssetsItem("Glitch3", "filter/icon/img_effect_32.webp", GPUFilterType.RED_COLOR_INVERT, "buy_filter"));
    }

    /**
     * The GPUFilterType set here chooses which GPU filter the item stands for; the icon comes from
     * the asset path.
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
     * Plain filter setup plus a buy name and a buy material that BuyMaterialManager creates from
     * tag.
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
        // Valid range is 0 to getCount() - 1, that is 0 to 2; other indexes make ArrayList throw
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
        return null;
    }
}
