package com.jalvomex.videoeffects.starvideo.stars.resources.bg;

import android.content.Context;
import android.graphics.Color;

import com.jalvomex.videoeffects.starvideo.stars.resources.BgImageRes;
import com.jalvomex.videoeffects.starvideo.stars.resources.BgResType;
import com.jalvomex.videoeffects.starvideo.stars.resources.BgTileImageRes;
import com.jalvomex.videoeffects.starvideo.stars.resources.EffectItemMananger;

import java.util.ArrayList;
import java.util.List;

import mobi.alriro.lib.resource.WBRes;
import mobi.alriro.lib.resource.buy.BuyMaterialManager;
import mobi.alriro.lib.resource.manager.WBManager;

/**
 * Tiled image backgrounds of the "Cool" group, reached by position. The icon is the asset image itself.
 */
public class BgCoolManager extends EffectItemMananger implements WBManager {

    private static final String COLOR_ICON = "#8B572A";
    private static BgCoolManager itemManager;
    private Context context;
    private List<WBRes> resList;

    public static BgCoolManager getInstance(Context context) {
        if (itemManager == null) {
            itemManager = new BgCoolManager(context);
        }
        return itemManager;
    }

    private BgCoolManager(Context context) {
        this.context = context;
        resList = new ArrayList<>();
        resList.add(initAssetItem("Cool1", "bg/cool/01.webp"));
        resList.add(initAssetItem("Cool2", "bg/cool/02.webp", "buy_bg"));
    }

    private BgImageRes initAssetItem(String name, String path) {
        BgTileImageRes res = new BgTileImageRes();
        res.setContext(context);
        res.setName(name);
        res.setIconType(WBRes.LocationType.ASSERT);
        res.setIconFileName(path);
        res.setImageType(WBRes.LocationType.ASSERT);
        res.setImageFileName(path);
        res.setBgType(BgResType.TILE);
        res.setColorIcon(Color.parseColor(COLOR_ICON));
        return res;
    }

    private BgImageRes initAssetItem(String name, String path, String tag) {
        BgTileImageRes res = new BgTileImageRes();
        res.setContext(context);
        res.setName(name);
        res.setIconType(WBRes.LocationType.ASSERT);
        res.setIconFileName(path);
        res.setImageType(WBRes.LocationType.ASSERT);
        res.setImageFileName(path);
        res.setBgType(BgResType.TILE);
        res.setBuyName(tag);
        res.setBuyMaterial(BuyMaterialManager.getInstance().createBuyMaterial(tag));
        res.setColorIcon(Color.parseColor(COLOR_ICON));
        return res;
    }

    @Override
    public int getCount() {
        return resList.size();
    }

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

    @Override
    public WBRes getRes(String name) {
        return null;
    }
}
