package mobi.alriro.ffplayerlib.resource;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import mobi.alriro.ffplayerlib.mementos.ObjectMemento;
import mobi.alriro.ffplayerlib.mementos.ObjectOriginator;
import mobi.alriro.lib.resource.WBImageRes;

/**
 * Stand-in for the maker's ffplayerlib, written from its callers: the background of the project,
 * shown around the video where the video doesn't cover the frame. This base shows its image
 * (getLocalImageBitmap(), decoded once) filling the frame by its fit type, and keeps name and image
 * in its memento so a draft brings the same background back.
 */
public class BackgroundRes extends WBImageRes implements ObjectOriginator {
    /** FILL covers the whole frame (cropping the image), FIT shows the whole image centred. */
    public enum FitType {
        FILL, FIT
    }

    protected FitType fitType = FitType.FILL;
    private Bitmap showBitmap;

    /** The saved state of a background. */
    public static class BackgroundMemento extends ObjectMemento {
        private static final long serialVersionUID = 1L;
        public String name;
        public LocationType imageType;
        public String imageFileName;
        public FitType fitType;
        public int color;
    }

    public FitType getFitType() {
        return fitType;
    }

    public void setFitType(FitType fitType) {
        this.fitType = fitType;
    }

    @Override
    public ObjectMemento createMemento() {
        BackgroundMemento memento = new BackgroundMemento();
        memento.name = getName();
        memento.imageType = imageType;
        memento.imageFileName = imageFileName;
        memento.fitType = fitType;
        return memento;
    }

    @Override
    public void restoreFromMemento(ObjectMemento memento) {
        if (memento instanceof BackgroundMemento) {
            BackgroundMemento m = (BackgroundMemento) memento;
            setName(m.name);
            imageType = m.imageType;
            imageFileName = m.imageFileName;
            fitType = m.fitType == null ? FitType.FILL : m.fitType;
        }
    }

    @Override
    public long getOriginatorMark() {
        return 0;
    }

    /** Draws the background over the whole canvas; frame is the video picture shown at that time. */
    public void drawBackground(Canvas canvas, Bitmap frame) {
        if (showBitmap == null || showBitmap.isRecycled()) {
            showBitmap = getLocalImageBitmap();
        }
        if (showBitmap != null) {
            drawBitmap(canvas, showBitmap, fitType);
        }
    }

    /** Draws bmp centred on the canvas, covering it (FILL) or wholly inside it (FIT). */
    protected static void drawBitmap(Canvas canvas, Bitmap bmp, FitType fitType) {
        float sw = canvas.getWidth() / (float) bmp.getWidth();
        float sh = canvas.getHeight() / (float) bmp.getHeight();
        float scale = fitType == FitType.FIT ? Math.min(sw, sh) : Math.max(sw, sh);
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        matrix.postTranslate((canvas.getWidth() - bmp.getWidth() * scale) / 2,
                (canvas.getHeight() - bmp.getHeight() * scale) / 2);
        canvas.drawBitmap(bmp, matrix, new Paint(Paint.FILTER_BITMAP_FLAG));
    }

    /** Frees the picture decoded for drawing. */
    public void release() {
        if (showBitmap != null && !showBitmap.isRecycled()) {
            showBitmap.recycle();
        }
        showBitmap = null;
    }
}
