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

/**
 * What the image background groups share: items built from asset images, reached by position.
 * The icon is the asset image itself.
 */
public abstract class BgAssetManager extends EffectItemMananger {

    private final Context context;
    private final int colorIcon;
    private final List<WBRes> resList = new ArrayList<>();

    protected BgAssetManager(Context context, String colorIcon) {
        this.context = context;
        this.colorIcon = Color.parseColor(colorIcon);
    }

    /**
     * A null buy name leaves the item free; any other locks it behind that material.
     */
    protected void addAssetItem(BgImageRes res, BgResType type, String name, String path, String buyName) {
        res.setContext(context);
        res.setName(name);
        res.setIconType(WBRes.LocationType.ASSERT);
        res.setIconFileName(path);
        res.setImageType(WBRes.LocationType.ASSERT);
        res.setImageFileName(path);
        res.setBgType(type);
        if (buyName != null) {
            res.setBuyName(buyName);
            res.setBuyMaterial(BuyMaterialManager.getInstance().createBuyMaterial(buyName));
        }
        res.setColorIcon(colorIcon);
        resList.add(res);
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
