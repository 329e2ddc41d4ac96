/*
 * One sticker group entry: it holds the VideoStickerManager for that group and decodes its icon
 * from assets.
 */
package com.jalvomex.videoeffects.starvideo.stars.resources;

import android.graphics.Bitmap;

import com.jalvomex.videoeffects.starvideo.stars.application.RightVideoApplication;

import e.a.a.b.BitmapUtil;

import mobi.alriro.lib.resource.WBRes;

public class StickerGroupRes extends WBRes {
    private VideoStickerManager stickerManager;

    public VideoStickerManager getStickerManager() {
        return stickerManager;
    }

    public void setStickerManager(VideoStickerManager stickerManager) {
        this.stickerManager = stickerManager;
    }

    @Override
    public Bitmap getIconBitmap() {
        // Branches on isMediumPhone, not on isLowPhone as EffectGroupRes does, to choose the call
        // with the extra argument of 2. iconType is not consulted.
        if(RightVideoApplication.isMediumPhone){
            return BitmapUtil.getImageFromAssetsFile(getResources(), iconFileName, 2);
        }
        return BitmapUtil.getImageFromAssetsFile(getResources(), iconFileName);
    }
}
