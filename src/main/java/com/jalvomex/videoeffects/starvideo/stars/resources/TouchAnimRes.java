/*
 * Entry for a touch animation: it stores a Class reference for the animation and decodes its icon
 * from assets.
 */
package com.jalvomex.videoeffects.starvideo.stars.resources;

import android.graphics.Bitmap;

import com.jalvomex.videoeffects.starvideo.stars.application.RightVideoApplication;

import e.a.a.b.BitmapUtil;

import mobi.alriro.lib.resource.WBRes;

public class TouchAnimRes extends WBRes {

    /**
     * Raw Class stored through setaClass and returned by getaClass exactly as given; nothing here
     * checks or instantiates it.
     */
    private Class animClass;

    @Override
    public Bitmap getIconBitmap() {

        // Same isMediumPhone branch as StickerGroupRes; iconType is ignored and the file is always
        // read from assets.
        if(RightVideoApplication.isMediumPhone){
            return BitmapUtil.getImageFromAssetsFile(getResources(), iconFileName, 2);
        }
        return BitmapUtil.getImageFromAssetsFile(getResources(), iconFileName);
    }

    public Class getaClass() {
        return animClass;
    }

    public void setaClass(Class animClass) {
        this.animClass = animClass;
    }
}
