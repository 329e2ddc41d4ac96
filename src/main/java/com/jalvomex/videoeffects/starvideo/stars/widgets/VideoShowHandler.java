package com.jalvomex.videoeffects.starvideo.stars.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import mobi.alriro.ffplayerlib.part.VideoPart;
import mobi.alriro.lib.sysutillib.ScreenInfoUtil;

/**
 * One part as a row of the part list shows it: the part, its width in pixels and a thumbnail of its
 * first picture cut to that width. The list recycles a thumbnail when it rebinds, so a recycled one
 * is made again.
 */
public class VideoShowHandler {
    private final VideoPart videoPart;
    private final int width;
    private final int height;
    private Bitmap thumbBitmap;

    public VideoShowHandler(Context context, VideoPart videoPart, int width) {
        this.videoPart = videoPart;
        this.width = width;
        height = ScreenInfoUtil.dip2px(context, 30);
    }

    public VideoPart getVideoPart() {
        return videoPart;
    }

    public int getWidth() {
        return width;
    }

    public Bitmap getThumbBitmap() {
        if (thumbBitmap == null || thumbBitmap.isRecycled()) {
            Bitmap frame = videoPart.getFrame(0);
            if (frame == null || frame.isRecycled()) {
                return null;
            }
            thumbBitmap = Bitmap.createBitmap(Math.max(1, width), Math.max(1, height), Bitmap.Config.ARGB_8888);
            float scale = Math.max(thumbBitmap.getWidth() / (float) frame.getWidth(), thumbBitmap.getHeight() / (float) frame.getHeight());
            Matrix matrix = new Matrix();
            matrix.setScale(scale, scale);
            matrix.postTranslate((thumbBitmap.getWidth() - frame.getWidth() * scale) / 2, (thumbBitmap.getHeight() - frame.getHeight() * scale) / 2);
            new Canvas(thumbBitmap).drawBitmap(frame, matrix, new Paint(Paint.FILTER_BITMAP_FLAG));
        }
        return thumbBitmap;
    }
}
