/*
 * Makes a tiled background by repeating one asset image across a square canvas. It saves or
 * restores its name, file, type and display name through a BgTileImageMemento.
 */
package com.jalvomex.videoeffects.starvideo.stars.resources;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import com.jalvomex.videoeffects.starvideo.stars.application.RightVideoApplication;
import com.jalvomex.videoeffects.starvideo.stars.mementos.BgTileImageMemento;

import e.a.a.b.BitmapUtil;

import mobi.alriro.ffplayerlib.mementos.ObjectMemento;

/**
 * 背景瓦片类
 *
 */
public class BgTileImageRes extends BgImageRes {

    @Override
    public ObjectMemento createMemento() {
        BgTileImageMemento memento = new BgTileImageMemento();
        memento.setName(getName());
        memento.setFitType(getFitType());
        memento.setImageFileName(getImageFileName());

        memento.setBgType(getBgType());
        memento.setShowName(getShowName());
        return memento;
    }

    @Override
    public Bitmap getLocalImageBitmap() {
        // Square side: 800 px, or 600 px on low-end phones.
        int w = 800;
        if (RightVideoApplication.isLowPhone) {
            w = 600;
        }

        // This always loads through BitmapUtil.getImageFromAssetsFile, whatever imageType says.
        Bitmap bmp = BitmapUtil.getImageFromAssetsFile(getResources(), imageFileName);

        // Created even if the source failed to load; in that case no shader is set, and drawPaint
        // fills the square with Paint's default opaque black.
        Bitmap newbmp = Bitmap.createBitmap(w, w, Bitmap.Config.RGB_565);

        Paint paint = new Paint();
        if (bmp != null && !bmp.isRecycled()) {
            // REPEAT on both axes copies the source edge to edge; for example, a 200 px tile fills
            // an 800 px square four times across and four times down.
            BitmapShader bitmapSharder = new BitmapShader(bmp,
                    Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
            paint.setShader(bitmapSharder);
        }
        paint.setAntiAlias(true);
        Canvas c = new Canvas(newbmp);
        c.drawPaint(paint);
        // Detached before recycling so the paint no longer holds the source bitmap; the drawn
        // pixels already live in newbmp.
        paint.setShader(null);
        if (bmp != null && !bmp.isRecycled()) {
            bmp.recycle();
        }
        return newbmp;
    }

    @Override
    public void restoreFromMemento(ObjectMemento memento) {
        // Other memento types are ignored.
        if (memento instanceof BgTileImageMemento) {
            BgTileImageMemento imageMemento = (BgTileImageMemento) memento;
            setName(imageMemento.getName());
            setImageType(imageMemento.getImageType());
            setImageFileName(imageMemento.getImageFileName());
            setBgType(imageMemento.getBgType());
            setShowName(imageMemento.getShowName());
        }
    }
}
