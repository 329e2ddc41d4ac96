package mobi.alriro.ffplayerlib.frame;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.Gravity;

/**
 * Stand-in for the maker's ffplayerlib, written from its callers: a picture placed on a frame
 * overlay by Gravity and offsets (Gravity.apply), fitted in its show size with the bitmap's aspect;
 * several pictures take turns every frameWaitTime ms. A mirrored one also shows flipped on the
 * opposite side.
 */
public class FrameSticker {
    private Bitmap[] frames;
    private int showWidth, showHeight, bmpWidth, bmpHeight;
    private float fatherWidth, fatherHeight;
    private boolean mirror;
    private int gravity, offsetX, offsetY;
    private int frameWaitTime = 100;
    private final Rect rect = new Rect();
    private final Rect mirrorRect = new Rect();
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

    public FrameSticker setImageFrames(Bitmap... frames) {
        this.frames = frames;
        return this;
    }

    public FrameSticker setImageSize(int showWidth, int showHeight, int bmpWidth, int bmpHeight) {
        this.showWidth = showWidth;
        this.showHeight = showHeight;
        this.bmpWidth = bmpWidth;
        this.bmpHeight = bmpHeight;
        return this;
    }

    public FrameSticker setFatherSize(float fatherWidth, float fatherHeight) {
        this.fatherWidth = fatherWidth;
        this.fatherHeight = fatherHeight;
        return this;
    }

    public FrameSticker setMirror(boolean mirror) {
        this.mirror = mirror;
        return this;
    }

    public FrameSticker setGravity(int gravity, int x, int y) {
        this.gravity = gravity;
        this.offsetX = x;
        this.offsetY = y;
        return this;
    }

    public FrameSticker setFrameWaitTime(int frameWaitTime) {
        this.frameWaitTime = frameWaitTime;
        return this;
    }

    /** Works out where the picture (and its mirror) goes on the father. */
    public void build() {
        float scale = Math.min(showWidth / (float) bmpWidth, showHeight / (float) bmpHeight);
        int w = Math.round(bmpWidth * scale);
        int h = Math.round(bmpHeight * scale);
        Rect father = new Rect(0, 0, Math.round(fatherWidth), Math.round(fatherHeight));
        Gravity.apply(gravity, w, h, father, offsetX, offsetY, rect);
        int hor = gravity & Gravity.HORIZONTAL_GRAVITY_MASK;
        int mirrorHor = hor == Gravity.LEFT ? Gravity.RIGHT : hor == Gravity.RIGHT ? Gravity.LEFT : hor;
        Gravity.apply((gravity & ~Gravity.HORIZONTAL_GRAVITY_MASK) | mirrorHor, w, h, father, offsetX, offsetY, mirrorRect);
    }

    /** Draws the picture of time (ms from the overlay's start). */
    public void draw(Canvas canvas, long time) {
        if (frames == null || frames.length == 0) {
            return;
        }
        Bitmap bmp = frames[(int) (time / Math.max(frameWaitTime, 1) % frames.length)];
        if (bmp == null || bmp.isRecycled()) {
            return;
        }
        canvas.drawBitmap(bmp, null, rect, paint);
        if (mirror) {
            canvas.save();
            canvas.scale(-1, 1, mirrorRect.exactCenterX(), mirrorRect.exactCenterY());
            canvas.drawBitmap(bmp, null, mirrorRect, paint);
            canvas.restore();
        }
    }
}
