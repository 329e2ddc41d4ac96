/*
 * Builds a fixed, ordered catalogue of six GPU filter effects and serves it through the WBManager
 * index API. The private constructor fills resList once, and getInstance keeps that one instance
 * in a static field, so every caller shares the same list. Each entry is a FilterRes whose icon
 * loads from assets. The first three use the plain builder; the last three use the tagged builder,
 * which also records a buy name and attaches a BuyMaterial.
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

public class ShakeMananger extends EffectItemMananger implements WBManager {
    /**
     * Filled only by the constructor, so the order of its add calls is the order that getRes(int)
     * serves.
     */
    private List<WBRes> resList = new ArrayList<>();
    private static ShakeMananger itemManager;

    /**
     * Positions 0 to 2 carry no purchase tag and positions 3 to 5 carry "buy_filter"; reordering
     * these calls shifts the indexes callers see.
     */
    private ShakeMananger(Context context) {

        resList.add(initAssetsItem(context, "Spooky", "filter/icon/img_effect_22.webp", GPUFilterType.SPOOKY));
        resList.add(initAssetsItem(context, "Big1", "filter/icon/img_effect_26.webp", GPUFilterType.VIDEO_BIG2));
        resList.add(initAssetsItem(context, "Zoom Blue", "filter/icon/img_effect_27.webp", GPUFilterType.ZOOM_BLUE));
        resList.add(initAssetsItem(context, "Disco", "filter/icon/img_effect_23.webp", GPUFilterType.DISCO, "buy_filter", Color.parseColor("#F6E072")));
        resList.add(initAssetsItem(context, "Blur", "filter/icon/img_effect_24.webp", GPUFilterType.VIDEO_BLUR, "buy_filter", Color.parseColor("#ff83db")));
        resList.add(initAssetsItem(context, "Shake", "filter/icon/img_effect_25.webp", GPUFilterType.VIDEO_SHADER, "buy_filter", Color.parseColor("#F6E072")));

    }

    /**
     * Creates the instance on the first call only; later calls return the cached object, and the
     * context they pass has no effect.
     */
    public static ShakeMananger getInstance(Context context) {
        if (itemManager == null) {
            itemManager = new ShakeMananger(context);
        }
        return itemManager;
    }

    @Override
    public int getCount() {
        return resList.size();
    }

    @Override
    public boolean isRes(String resName) {

        return false;
    }

    /**
     * Returns null for every name, so entries can be reached only by position.
     */
    @Override
    public WBRes getRes(String resName) {

        return null;
    }

    /**
     * List.contains compares with equals, so the result follows WBRes equality; null gives false
     * because no entry is null.
     */
    public boolean contains(WBRes res) {

        return resList.contains(res);
    }
    /**
     * The index must lie in 0 to getCount()-1, or ArrayList.get throws IndexOutOfBoundsException;
     * for example, getRes(3) returns the "Disco" entry.
     */
    @Override
    public WBRes getRes(int index) {
        return resList.get(index);
    }


    /**
     * The tag is used twice: it is stored as the buy name and passed to BuyMaterialManager, whose
     * result is attached last.
     */
    protected FilterRes initAssetsItem(Context context, String name, String iconPath, GPUFilterType filterType, String tag, int colorIcon) {
        FilterRes filterRes = new FilterRes();
        filterRes.setContext(context);
        filterRes.setName(name);
        filterRes.setIconType(WBRes.LocationType.ASSERT);
        filterRes.setIconFileName(iconPath);
        filterRes.setGpuFilterType(filterType);
        filterRes.setBuyName(tag);
        BuyMaterial material = BuyMaterialManager.getInstance().createBuyMaterial(tag);
        filterRes.setColorIcon(Color.parseColor("#5CBAFE"));
        filterRes.setBuyMaterial(material);

        return filterRes;
    }

    /**
     * Same steps as the tagged builder, plus setIsNewValue(true).
     */
    protected FilterRes initNewAssetsItem(Context context, String name, String iconPath, GPUFilterType filterType, String tag, int colorIcon) {
        FilterRes filterRes = new FilterRes();
        filterRes.setContext(context);
        filterRes.setName(name);
        filterRes.setIconType(WBRes.LocationType.ASSERT);
        filterRes.setIconFileName(iconPath);
        filterRes.setGpuFilterType(filterType);
        filterRes.setIsNewValue(true);
        filterRes.setBuyName(tag);
        BuyMaterial material = BuyMaterialManager.getInstance().createBuyMaterial(tag);
        filterRes.setColorIcon(Color.parseColor("#5CBAFE"));
        filterRes.setBuyMaterial(material);
        return filterRes;
    }

    /**
     * Builds a free entry that has no buy name and no BuyMaterial.
     */
    protected FilterRes initAssetsItem(Context context, String name, String iconPath, GPUFilterType filterType) {
        FilterRes filterRes = new FilterRes();
        filterRes.setContext(context);
        filterRes.setName(name);
        filterRes.setIconType(WBRes.LocationType.ASSERT);
        filterRes.setIconFileName(iconPath);
        filterRes.setGpuFilterType(filterType);
        filterRes.setColorIcon(Color.parseColor("#5CBAFE"));

        return filterRes;
    }

    protected FilterRes initNewAssetsItem(Context context, String name, String iconPath, GPUFilterType filterType) {
        FilterRes filterRes = new FilterRes();
        filterRes.setContext(context);
        filterRes.setName(name);
        filterRes.setIconType(WBRes.LocationType.ASSERT);
        filterRes.setIconFileName(iconPath);
        filterRes.setGpuFilterType(filterType);
        filterRes.setIsNewValue(true);
        filterRes.setColorIcon(Color.parseColor("#5CBAFE"));
        return filterRes;
    }
}
