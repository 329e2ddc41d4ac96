/*
 * Extends the player library's background resource with a type tag and a display name. It loads
 * asset images at reduced size on weaker phones, and it saves or restores its state through a
 * BgImageMemento. Subclasses for colour and tile backgrounds reuse the tag and the name, but
 * override loading and memento handling.
 */
package com.jalvomex.videoeffects.starvideo.stars.resources;

import android.graphics.Bitmap;

import com.jalvomex.videoeffects.starvideo.stars.application.RightVideoApplication;
import com.jalvomex.videoeffects.starvideo.stars.mementos.BgImageMemento;

import e.a.a.b.BitmapUtil;

import mobi.alriro.ffplayerlib.mementos.ObjectMemento;
import mobi.alriro.ffplayerlib.resource.BackgroundRes;
import mobi.alriro.lib.resource.WBRes;

/**
 * 背景图片响应类
 *
 */
public class BgImageRes extends BackgroundRes{

    /**
     * 资源类型
     */
    private BgResType bgType = BgResType.IMAGE;
    /**
     * Display label kept apart from the resource name and carried through the memento.
     */
    private String showName;

    /**
     * fitType and imageType are saved here, and restoreFromMemento reads both back.
     */
    @Override
    public ObjectMemento createMemento() {
        BgImageMemento imageMemento = new BgImageMemento();
        imageMemento.setName(getName());
        imageMemento.setFitType(getFitType());
        imageMemento.setImageType(getImageType());
        imageMemento.setImageFileName(getImageFileName());
        imageMemento.setBgType(bgType);
        imageMemento.setShowName(showName);
        return imageMemento;
    }

    @Override
    public long getOriginatorMark() {
        // A constant 0, so every instance reports the same mark.
        return 0;
    }

    @Override
    public Bitmap getLocalImageBitmap() {
        // This returns null when no image type is set. Only asset images go through BitmapUtil.getImageFromAssetsFile, and
        // other location types go to the parent class.
        if (imageType == null)
            return null;
        if (imageType == WBRes.LocationType.ASSERT) {
            // Low-end phones use the three-argument BitmapUtil.getImageFromAssetsFile call with 2.
            if (RightVideoApplication.isLowPhone){
                return BitmapUtil.getImageFromAssetsFile(getResources(), imageFileName, 2);
            }
            return BitmapUtil.getImageFromAssetsFile(getResources(), imageFileName);
        }
        return super.getLocalImageBitmap();
    }

    @Override
    public Bitmap getIconBitmap() {
        // Only asset icons are decoded here, and medium-class phones get the three-argument call
        // with 2; icons from other sources go to the parent class.
        if (getIconType() == WBRes.LocationType.ASSERT) {
            if (RightVideoApplication.isMediumPhone) {
                return BitmapUtil.getImageFromAssetsFile(getResources(), getIconFileName(),2);
            } else {
                return BitmapUtil.getImageFromAssetsFile(getResources(), getIconFileName());
            }
        }
        return super.getIconBitmap();
    }

    @Override
    public void restoreFromMemento(ObjectMemento memento) {
        // Other memento types are ignored and leave the object unchanged.
        if (memento instanceof BgImageMemento) {
            BgImageMemento imageMemento = (BgImageMemento) memento;
            setName(imageMemento.getName());
            setFitType(imageMemento.getFitType());
            setImageType(imageMemento.getImageType());
            setImageFileName(imageMemento.getImageFileName());
            this.showName = imageMemento.getShowName();
            // Assigned directly, which has the same effect as setBgType because the setter only
            // assigns.
            this.bgType = imageMemento.getBgType();
        }
    }

    public BgResType getBgType() {
        return bgType;
    }

    public void setBgType(BgResType bgType) {
        this.bgType = bgType;

    }

    public String getShowName() {
        return showName;
    }

    public void setShowName(String showName) {
        this.showName = showName;
    }
}
