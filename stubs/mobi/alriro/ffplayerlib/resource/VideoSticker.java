package mobi.alriro.ffplayerlib.resource;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;

import java.util.ArrayList;
import java.util.List;

import mobi.alriro.ffplayerlib.core.TimelinePart;
import mobi.alriro.ffplayerlib.mementos.ObjectMemento;
import mobi.alriro.ffplayerlib.mementos.ObjectOriginator;

/**
 * Stand-in for the maker's ffplayerlib, written from its callers: a sticker shown on the video from
 * its start to its end time. Its place at a play time ({@link #getShowMatrix(long)}) is the matrix
 * of the last {@link StickerShowState} begun by then, moved to the touch point of that time (where
 * the finger put it) less the translation of the original matrix; the picture is drawn centred on
 * it, with the editing box (border, cancel, edit and anchor handles) when shown. With the alpha
 * animation on, it fades in and out over its first and last ALPHA_TIME ms. Its memento keeps its
 * times, places and box so a draft shows it again in the same place.
 */
public class VideoSticker implements TimelinePart, ObjectOriginator {
    protected static final long ALPHA_TIME = 300;

    protected Context context;
    protected long startTime;
    protected long endTime;
    protected int canvasWidth;
    protected int canvasHeight;
    protected boolean showBorder;
    protected boolean useDottedBox;
    protected boolean showCancel;
    protected boolean showAnchor;
    protected boolean showEdit;
    protected boolean showAlphaAnim = true;
    protected int boxColor = Color.WHITE;
    protected Matrix oriMatrix;
    protected final List<StickerShowState> stickerLocats = new ArrayList<>();
    private final List<TouchPoint> touchPoints = new ArrayList<>();

    private static class TouchPoint {
        float x, y;
        long time;
    }

    /** The saved state of a sticker; matrices as their 9 values. */
    public static class StickerMemento extends ObjectMemento {
        private static final long serialVersionUID = 1L;
        public long startTime, endTime;
        public int canvasWidth, canvasHeight, boxColor;
        public boolean showBorder, useDottedBox, showCancel, showAnchor, showEdit, showAlphaAnim;
        public float[] oriMatrix;
        public List<float[]> locatMatrices = new ArrayList<>();
        public List<long[]> locatTimes = new ArrayList<>();
        public List<float[]> touchPoints = new ArrayList<>();
        public List<Long> touchTimes = new ArrayList<>();
        public String imageType;
        public String srcFilePath;
    }

    public VideoSticker() {
    }

    public VideoSticker(Context context) {
        this.context = context;
    }

    /** The picture at a time measured from the sticker's start; null draws nothing. */
    protected Bitmap getShowBitmap(long time) {
        return null;
    }

    /** Draws the sticker as it is at a play time of the project; nothing outside its time range. */
    public void draw(Canvas canvas, long playTime) {
        if (playTime < startTime || playTime > endTime) {
            return;
        }
        Bitmap bmp = getShowBitmap(playTime - startTime);
        if (bmp == null || bmp.isRecycled()) {
            return;
        }
        Matrix matrix = getShowMatrix(playTime);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
        paint.setAlpha(getShowAlpha(playTime));
        canvas.save();
        canvas.concat(matrix);
        canvas.drawBitmap(bmp, -bmp.getWidth() / 2f, -bmp.getHeight() / 2f, paint);
        canvas.restore();
        drawBox(canvas, matrix, bmp.getWidth(), bmp.getHeight());
    }

    /** 0-255: full inside the range, fading at its ends while the alpha animation is on. */
    protected int getShowAlpha(long playTime) {
        if (!showAlphaAnim) {
            return 255;
        }
        long edge = Math.min(playTime - startTime, endTime - playTime);
        if (edge >= ALPHA_TIME) {
            return 255;
        }
        return (int) (255 * Math.max(edge, 0) / ALPHA_TIME);
    }

    /** The editing box around a w x h picture centred on the origin of matrix. */
    protected void drawBox(Canvas canvas, Matrix matrix, float w, float h) {
        if (!showBorder) {
            return;
        }
        float[] p = {-w / 2, -h / 2, w / 2, -h / 2, w / 2, h / 2, -w / 2, h / 2};
        matrix.mapPoints(p);
        Path path = new Path();
        path.moveTo(p[0], p[1]);
        path.lineTo(p[2], p[3]);
        path.lineTo(p[4], p[5]);
        path.lineTo(p[6], p[7]);
        path.close();
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(boxColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2);
        if (useDottedBox) {
            paint.setPathEffect(new DashPathEffect(new float[]{8, 6}, 0));
        }
        canvas.drawPath(path, paint);
        paint.setStyle(Paint.Style.FILL);
        float r = Math.max(canvasWidth / 40f, 6);
        if (showCancel) {
            canvas.drawCircle(p[0], p[1], r, paint);
        }
        if (showEdit) {
            canvas.drawCircle(p[2], p[3], r, paint);
        }
        if (showAnchor) {
            canvas.drawCircle(p[4], p[5], r, paint);
        }
    }

    /**
     * Maps the sticker's picture, centred on (0, 0), to the canvas at a play time: the matrix of
     * the last state begun by then (the first before any), moved to the touch point of that time.
     */
    public Matrix getShowMatrix(long playTime) {
        StickerShowState state = null;
        for (StickerShowState s : stickerLocats) {
            if (state == null || s.startTime <= playTime) {
                state = s;
            }
        }
        Matrix matrix = new Matrix();
        if (state != null && state.matrix != null) {
            matrix.set(state.matrix);
        } else if (oriMatrix != null) {
            matrix.set(oriMatrix);
        }
        if (!touchPoints.isEmpty()) {
            float[] ori = new float[9];
            if (oriMatrix != null) {
                oriMatrix.getValues(ori);
            }
            float[] p = getTouchPoint(playTime);
            matrix.postTranslate(p[0] - ori[Matrix.MTRANS_X], p[1] - ori[Matrix.MTRANS_Y]);
        }
        return matrix;
    }

    /** Where the finger had the sticker at a time, between two touch points on the line joining them. */
    private float[] getTouchPoint(long time) {
        TouchPoint prev = touchPoints.get(0);
        if (time <= prev.time) {
            return new float[]{prev.x, prev.y};
        }
        for (TouchPoint next : touchPoints) {
            if (time < next.time) {
                float r = (time - prev.time) / (float) (next.time - prev.time);
                return new float[]{prev.x + (next.x - prev.x) * r, prev.y + (next.y - prev.y) * r};
            }
            prev = next;
        }
        return new float[]{prev.x, prev.y};
    }

    /** Records where the sticker is at a play time (kept in time order). */
    public void addTouchPoint(float x, float y, long time) {
        TouchPoint point = new TouchPoint();
        point.x = x;
        point.y = y;
        point.time = time;
        int i = touchPoints.size();
        while (i > 0 && touchPoints.get(i - 1).time > time) {
            i--;
        }
        touchPoints.add(i, point);
    }

    /** Adds a place taking effect from state.startTime (kept in time order). */
    public void addStickerLocat(StickerShowState state) {
        int i = stickerLocats.size();
        while (i > 0 && stickerLocats.get(i - 1).startTime > state.startTime) {
            i--;
        }
        stickerLocats.add(i, state);
    }

    /** The places (live list), e.g. for the preview to move the sticker. */
    public List<StickerShowState> getStickerLocats() {
        return stickerLocats;
    }

    public void setOriMatrix(Matrix oriMatrix) {
        this.oriMatrix = oriMatrix;
    }

    public Matrix getOriMatrix() {
        return oriMatrix;
    }

    @Override
    public ObjectMemento createMemento() {
        StickerMemento m = new StickerMemento();
        m.startTime = startTime;
        m.endTime = endTime;
        m.canvasWidth = canvasWidth;
        m.canvasHeight = canvasHeight;
        m.boxColor = boxColor;
        m.showBorder = showBorder;
        m.useDottedBox = useDottedBox;
        m.showCancel = showCancel;
        m.showAnchor = showAnchor;
        m.showEdit = showEdit;
        m.showAlphaAnim = showAlphaAnim;
        m.oriMatrix = values(oriMatrix);
        for (StickerShowState state : stickerLocats) {
            m.locatMatrices.add(values(state.matrix));
            m.locatTimes.add(new long[]{state.startTime, state.first ? 1 : 0});
        }
        for (TouchPoint point : touchPoints) {
            m.touchPoints.add(new float[]{point.x, point.y});
            m.touchTimes.add(point.time);
        }
        return m;
    }

    @Override
    public void restoreFromMemento(ObjectMemento memento) {
        if (!(memento instanceof StickerMemento)) {
            return;
        }
        StickerMemento m = (StickerMemento) memento;
        startTime = m.startTime;
        endTime = m.endTime;
        canvasWidth = m.canvasWidth;
        canvasHeight = m.canvasHeight;
        boxColor = m.boxColor;
        showBorder = m.showBorder;
        useDottedBox = m.useDottedBox;
        showCancel = m.showCancel;
        showAnchor = m.showAnchor;
        showEdit = m.showEdit;
        showAlphaAnim = m.showAlphaAnim;
        oriMatrix = matrix(m.oriMatrix);
        stickerLocats.clear();
        for (int i = 0; i < m.locatMatrices.size(); i++) {
            StickerShowState state = new StickerShowState();
            state.matrix = matrix(m.locatMatrices.get(i));
            state.startTime = m.locatTimes.get(i)[0];
            state.first = m.locatTimes.get(i)[1] == 1;
            stickerLocats.add(state);
        }
        touchPoints.clear();
        for (int i = 0; i < m.touchPoints.size(); i++) {
            addTouchPoint(m.touchPoints.get(i)[0], m.touchPoints.get(i)[1], m.touchTimes.get(i));
        }
    }

    @Override
    public long getOriginatorMark() {
        return 0;
    }

    private static float[] values(Matrix matrix) {
        if (matrix == null) {
            return null;
        }
        float[] v = new float[9];
        matrix.getValues(v);
        return v;
    }

    private static Matrix matrix(float[] values) {
        if (values == null) {
            return null;
        }
        Matrix matrix = new Matrix();
        matrix.setValues(values);
        return matrix;
    }

    /** Frees what the sticker holds; it draws nothing afterwards. */
    public void release() {
    }

    @Override
    public long getStartTime() {
        return startTime;
    }

    @Override
    public long getEndTime() {
        return endTime;
    }

    @Override
    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    @Override
    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setCanvasWidth(int canvasWidth) {
        this.canvasWidth = canvasWidth;
    }

    public int getCanvasWidth() {
        return canvasWidth;
    }

    public void setCanvasHeight(int canvasHeight) {
        this.canvasHeight = canvasHeight;
    }

    public int getCanvasHeight() {
        return canvasHeight;
    }

    public void setShowBorder(boolean showBorder) {
        this.showBorder = showBorder;
    }

    public void setUseDottedBox(boolean useDottedBox) {
        this.useDottedBox = useDottedBox;
    }

    public void setBoxColor(int boxColor) {
        this.boxColor = boxColor;
    }

    public void setShowCancel(boolean showCancel) {
        this.showCancel = showCancel;
    }

    public void setShowAnchor(boolean showAnchor) {
        this.showAnchor = showAnchor;
    }

    public void setShowEdit(boolean showEdit) {
        this.showEdit = showEdit;
    }

    public void setShowAlphaAnim(boolean showAlphaAnim) {
        this.showAlphaAnim = showAlphaAnim;
    }
}
