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
 * Image backgrounds of the "MoM01" group, reached by position. The icon is the asset image itself.
 */
public class MoM01Manager extends EffectItemMananger implements WBManager {

    private static final String COLOR_ICON = "#FF97AA";
    private static MoM01Manager itemManager;
    private Context context;
    private List<WBRes> resList;

    public static MoM01Manager getInstance(Context context) {
        if (itemManager == null) {
            itemManager = new MoM01Manager(context);
        }
        return itemManager;
    }

    private MoM01Manager(Context context) {
        this.context = context;
        resList = new ArrayList<>();
        resList.add(initAssetItem("MoM1", "bg/mom_01/01.webp"));
        resList.add(initAssetItem("MoM2", "bg/mom_01/02.webp", "buy_bg"));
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
