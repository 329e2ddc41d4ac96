package com.jalvomex.videoeffects.starvideo.stars.resources.bg;

import android.content.Context;
import android.graphics.Color;

import com.jalvomex.videoeffects.starvideo.stars.resources.BgImageRes;
import com.jalvomex.videoeffects.starvideo.stars.resources.BgResType;
import com.jalvomex.videoeffects.starvideo.stars.resources.EffectItemMananger;

import java.util.ArrayList;
import java.util.List;

import mobi.alriro.lib.resource.WBRes;
import mobi.alriro.lib.resource.buy.BuyMaterialManager;
import mobi.alriro.lib.resource.manager.WBManager;

/**
 * Image backgrounds of the "Love" group, reached by position. The icon is the asset image itself.
 */
public class BgILoveManager extends EffectItemMananger implements WBManager {

    private static final String COLOR_ICON = "#FF9090";
    private static BgILoveManager itemManager;
    private Context context;
    private List<WBRes> resList;

    public static BgILoveManager getInstance(Context context) {
        if (itemManager == null) {
            itemManager = new BgILoveManager(context);
        }
        return itemManager;
    }

    private BgILoveManager(Context context) {
        this.context = context;
        resList = new ArrayList<>();
        resList.add(initAssetItem("Love1", "bg/love/01.webp"));
        resList.add(initAssetItem("Love2", "bg/love/02.webp", "buy_bg"));
    }

    private BgImageRes initAssetItem(String name, String path) {
        BgImageRes res = new BgImageRes();
        res.setContext(context);
        res.setName(name);
        res.setIconType(WBRes.LocationType.ASSERT);
        res.setIconFileName(path);
        res.setImageType(WBRes.LocationType.ASSERT);
        res.setImageFileName(path);
        res.setBgType(BgResType.IMAGE);
        res.setColorIcon(Color.parseColor(COLOR_ICON));
        return res;
    }

    private BgImageRes initAssetItem(String name, String path, String tag) {
        BgImageRes res = new BgImageRes();
        res.setContext(context);
        res.setName(name);
        res.setIconType(WBRes.LocationType.ASSERT);
        res.setIconFileName(path);
        res.setImageType(WBRes.LocationType.ASSERT);
        res.setImageFileName(path);
        res.setBgType(BgResType.IMAGE);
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
