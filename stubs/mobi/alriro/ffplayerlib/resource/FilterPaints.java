package mobi.alriro.ffplayerlib.resource;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

import mobi.alriro.lib.filter.gpu.GPUFilterType;

/**
 * Plain stand-in for the maker's GL filters (no GL renderer runs here): a Paint per GPUFilterType
 * whose ColorMatrix gives each filter its own look when the frame is drawn on a Canvas with it.
 * Filters that move or blur pixels (edges, zoom, blur, shake) are drawn as a colour change only.
 */
public class FilterPaints {

    /** The paint to draw a video frame with under a filter; no colour filter for none. */
    public static Paint getPaint(GPUFilterType type) {
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        ColorMatrix matrix = getColorMatrix(type);
        if (matrix != null) {
            paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        }
        return paint;
    }

    private static ColorMatrix getColorMatrix(GPUFilterType type) {
        if (type == null) {
            return null;
        }
        ColorMatrix m = new ColorMatrix();
        switch (type) {
            case VIDEO_DUOTONE:
                // grey mapped from dark purple to light peach
                m.set(gray(0.7f, 0.7f, 0.3f, 60, 20, 90));
                return m;
            case VIDEO_SOBELW_EDGE:
                m.set(gray(2f, 2f, 2f, -255, -255, -255));
                return m;
            case VIDEO_SOBEL_EDGE:
                m.set(gray(-2f, -2f, -2f, 255, 255, 255));
                return m;
            case INVERT_FLASH:
                m.set(new float[]{-1, 0, 0, 0, 255, 0, -1, 0, 0, 255, 0, 0, -1, 0, 255, 0, 0, 0, 1, 0});
                return m;
            case RED_COLOR_INVERT:
                m.set(new float[]{0, 0, 0, 0, 255, 0, -1, 0, 0, 120, 0, 0, -1, 0, 120, 0, 0, 0, 1, 0});
                return m;
            case SPOOKY:
                m.set(gray(0.4f, 0.9f, 0.5f, 0, 20, 0));
                return m;
            case VIDEO_BIG2:
                m.setSaturation(1.8f);
                return m;
            case ZOOM_BLUE:
                m.setScale(0.6f, 0.8f, 1.3f, 1f);
                return m;
            case DISCO:
                m.setRotate(0, 120);
                return m;
            case VIDEO_BLUR:
                m.set(new float[]{0.7f, 0, 0, 0, 60, 0, 0.7f, 0, 0, 60, 0, 0, 0.7f, 0, 60, 0, 0, 0, 1, 0});
                return m;
            case VIDEO_SHADER:
                m.setScale(1.3f, 0.8f, 1.1f, 1f);
                return m;
            default:
                return null;
        }
    }

    /** Grey (luma) scaled per channel, plus an offset per channel. */
    private static float[] gray(float r, float g, float b, float or, float og, float ob) {
        return new float[]{
                0.3f * r, 0.59f * r, 0.11f * r, 0, or,
                0.3f * g, 0.59f * g, 0.11f * g, 0, og,
                0.3f * b, 0.59f * b, 0.11f * b, 0, ob,
                0, 0, 0, 1, 0};
    }
}
