package mobi.alriro.ffplayerlib.touchsticker;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the maker's ffplayerlib, written from its callers: one picture of a touch animation,
 * alive from its start to its end time (ms from the part's start). Its properties (top-left x, y,
 * shown width, rotation, x/y scale about its centre, alpha 0-255, brightness in percent) are set by
 * name by the part's ObjectAnimators, which {@link #draw(Canvas, long)} seeks to the time; several
 * images are shown in turn, FRAME_TIME ms each.
 */
public class AnimImage {
    private static final long FRAME_TIME = 100;

    private final Context context;
    private List<Bitmap> images = new ArrayList<>();
    private List<ValueAnimator> animators = new ArrayList<>();
    private long startTime;
    private long endTime;
    private float x;
    private float y;
    private float showWidth;
    private float rotate;
    private float xScale = 1f;
    private float yScale = 1f;
    private int alpha = 255;
    private int brightness = 100;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);

    public AnimImage(Context context) {
        this.context = context;
    }

    /** Draws the image as it is at time (ms from the part's start); nothing outside its life. */
    public void draw(Canvas canvas, long time) {
        if (time < startTime || time > endTime || images.isEmpty()) {
            return;
        }
        for (ValueAnimator animator : animators) {
            animator.setCurrentPlayTime(time - startTime);
        }
        Bitmap bmp = images.get((int) ((time - startTime) / FRAME_TIME % images.size()));
        if (bmp == null || bmp.isRecycled() || alpha <= 0 || showWidth <= 0) {
            return;
        }
        float h = showWidth * bmp.getHeight() / bmp.getWidth();
        float cx = x + showWidth / 2;
        float cy = y + h / 2;
        paint.setAlpha(Math.min(alpha, 255));
        if (brightness != 100) {
            float b = brightness / 100f;
            ColorMatrix m = new ColorMatrix();
            m.setScale(b, b, b, 1f);
            paint.setColorFilter(new ColorMatrixColorFilter(m));
        } else {
            paint.setColorFilter(null);
        }
        canvas.save();
        canvas.rotate(rotate, cx, cy);
        canvas.scale(xScale, yScale, cx, cy);
        canvas.drawBitmap(bmp, null, new RectF(x, y, x + showWidth, y + h), paint);
        canvas.restore();
    }

    public void setImages(List<Bitmap> images) {
        this.images = images;
    }

    public void setAnimators(List<ValueAnimator> animators) {
        this.animators = animators;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }

    public float getShowWidth() {
        return showWidth;
    }

    public void setShowWidth(float showWidth) {
        this.showWidth = showWidth;
    }

    public void setRotate(float rotate) {
        this.rotate = rotate;
    }

    public void setXScale(float xScale) {
        this.xScale = xScale;
    }

    public void setYScale(float yScale) {
        this.yScale = yScale;
    }

    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    public void setBrightness(int brightness) {
        this.brightness = brightness;
    }
}
