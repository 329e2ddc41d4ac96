/*
 * Holds one group entry: besides the base resource fields it carries the group's
 * EffectItemMananger, a mask asset path and an expanded flag. It decodes both its icon and its
 * mask from assets.
 */
package com.jalvomex.videoeffects.starvideo.stars.resources;

import android.graphics.Bitmap;

import com.jalvomex.videoeffects.starvideo.stars.application.RightVideoApplication;

import e.a.a.b.BitmapUtil;

import mobi.alriro.lib.resource.WBRes;

public class EffectGroupRes extends WBRes {
    private EffectItemMananger effectItemManager;
    /**
     * Changed only through setExpand and read through isExpand; nothing in this class flips it on
     * its own.
     */
    private boolean isExpand;
    protected String maskFileName;

    public EffectItemMananger getEffectManager() {
        return effectItemManager;
    }

    @Override
    public Bitmap getIconBitmap() {
        // When RightVideoApplication.isLowPhone is set, the loader is called with an extra
        // argument of 2; otherwise the plain overload is used. The icon type is never checked, so
        // the file is always read from assets.
        if(RightVideoApplication.isLowPhone){
            return BitmapUtil.getImageFromAssetsFile(getResources(), iconFileName, 2);
        }
        return BitmapUtil.getImageFromAssetsFile(getResources(), iconFileName);
    }

    public Bitmap getMaskBitmap() {
        // Same device branch as the icon, applied to maskFileName instead of iconFileName.
        if(RightVideoApplication.isLowPhone){
            return BitmapUtil.getImageFromAssetsFile(getResources(), maskFileName, 2);
        }
        return BitmapUtil.getImageFromAssetsFile(getResources(), maskFileName);
    }

    public String getMaskFileName() {
        return maskFileName;
    }

    public boolean isExpand() {
        return isExpand;
    }

    public void setEffectManager(EffectItemMananger effectItemManager) {
        this.effectItemManager = effectItemManager;
    }

    public void setExpand(boolean expand) {
        isExpand = expand;
    }

    public void setMaskFileName(String maskFileName) {
        this.maskFileName = maskFileName;
    }
}
