/*
 * Backs a solid-colour background. It renders a square bitmap filled with one colour, and it saves
 * or restores its name, type, display name and colour through a BgColorImageMemento.
 */
package com.jalvomex.videoeffects.starvideo.stars.resources;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.jalvomex.videoeffects.starvideo.stars.application.RightVideoApplication;
import com.jalvomex.videoeffects.starvideo.stars.mementos.BgColorImageMemento;

import mobi.alriro.ffplayerlib.mementos.ObjectMemento;

/**
 * 背景颜色资源类
 *
 */
public class BgColorImageRes extends BgImageRes {
    /** 颜色值 */
    protected int color;
    /**
     * Only stored and read back here; it is not part of the memento.
     */
    private boolean isExpand;

    @Override
    public ObjectMemento createMemento() {
        BgColorImageMemento colorImageMemento = new BgColorImageMemento();
        colorImageMemento.setName(getName());
        colorImageMemento.setBgType(getBgType());
        colorImageMemento.setShowName(getShowName());
        // Image file, fit and image type are not saved, because the colour alone is enough to
        // redraw the picture.
        colorImageMemento.setColor(color);
        return colorImageMemento;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }

    @Override
    public Bitmap getLocalImageBitmap() {
        // Side is 600 px on low-end phones and 800 px otherwise; RGB_565 has no alpha channel, so
        // the square is opaque.
        int width = RightVideoApplication.isLowPhone?600:800;
        Bitmap bmp = Bitmap.createBitmap(width, width, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bmp);
        canvas.drawColor(color);
        return bmp;
    }

    @Override
    public void restoreFromMemento(ObjectMemento memento) {
        // Other memento types are ignored, leaving this object unchanged.
        if (memento instanceof BgColorImageMemento) {
            BgColorImageMemento imageMemento = (BgColorImageMemento) memento;
            setName(imageMemento.getName());
            setBgType(imageMemento.getBgType());
            setShowName(imageMemento.getShowName());
            this.color = imageMemento.getColor();
        }
    }

    public boolean isExpand() {
        return isExpand;
    }

    public void setExpand(boolean expand) {
        isExpand = expand;
    }
}
