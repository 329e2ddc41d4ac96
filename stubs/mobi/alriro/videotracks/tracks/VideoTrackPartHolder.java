package mobi.alriro.videotracks.tracks;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.view.View;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import mobi.alriro.ffplayerlib.core.VideoProject;
import mobi.alriro.ffplayerlib.part.VideoPart;

/**
 * Stand-in for the maker's video-tracks library, written from its callers: a video part drawn as a
 * row of square thumbnails of its frames, as wide as its length at the view's scale plus a left
 * gap (the padding) that parts it from the part before. Thumbnails are read from the part's source
 * off the main thread.
 */
public class VideoTrackPartHolder {
    private static ExecutorService thumbLoader;

    protected VideoPart videoPart;
    protected VideoProject videoProject;
    protected float pxTimeScale;
    protected float leftPadding;
    protected float trackWidth;
    protected float trackHeight;
    protected float leftValue;
    protected float topValue;
    protected float drawLeft;
    protected float drawTop;
    protected boolean select;
    protected TransTrack transTrack;
    protected View tracksView;
    protected float density = Resources.getSystem().getDisplayMetrics().density;
    protected Paint bgPaint = new Paint();
    protected Paint selectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final LruCache<Integer, Bitmap> thumbs = new LruCache<>(48);
    private final Set<Integer> loading = new HashSet<>();

    public VideoTrackPartHolder() {
        trackHeight = 48 * density;
        bgPaint.setColor(Color.parseColor("#333333"));
        selectPaint.setStyle(Paint.Style.STROKE);
        selectPaint.setStrokeWidth(2 * density);
        selectPaint.setColor(Color.parseColor("#FF3ED7"));
    }

    public void setVideoPart(VideoPart videoPart, VideoProject videoProject) {
        this.videoPart = videoPart;
        this.videoProject = videoProject;
        thumbs.evictAll();
        loading.clear();
        transTrack = createTransTrack();
    }

    public VideoPart getVideoPart() {
        return videoPart;
    }

    /** The slot for the transition into this part; null for none. */
    protected TransTrack createTransTrack() {
        return new TransTrack(videoPart, trackHeight * 0.5f);
    }

    public TransTrack getTransTrack() {
        return transTrack;
    }

    /** Whether a part comes before this one, so that its transition slot applies. */
    public boolean hasTransition() {
        return transTrack != null && videoProject != null && videoProject.indexOfVideoPart(videoPart) > 0;
    }

    public void setLeftDefaultPadding(int leftPadding) {
        this.leftPadding = leftPadding;
    }

    public float getLeftPadding() {
        return leftPadding;
    }

    public void setPxTimeScale(float pxTimeScale) {
        this.pxTimeScale = pxTimeScale;
    }

    public float getPxTimeScale() {
        return pxTimeScale;
    }

    public void setTracksView(View tracksView) {
        this.tracksView = tracksView;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    /** Recomputes the width from the part's length and the scale (px per second). */
    public void update() {
        if (videoPart != null) trackWidth = leftPadding + (float) (videoPart.getLengthInTime() / 1000d * pxTimeScale);
    }

    /**
     * Places the holder at (toLeft, toTop); it is drawn sliding there from (fromLeft, fromTop).
     */
    public void postLocationData(float fromLeft, float fromTop, float toLeft, float toTop) {
        drawLeft = fromLeft;
        drawTop = fromTop;
        leftValue = toLeft;
        topValue = toTop;
        if (transTrack != null) transTrack.setLocation(toLeft + leftPadding, toTop + trackHeight / 2);
    }

    public float getLeftValue() {
        return leftValue;
    }

    public float getRightValue() {
        return leftValue + trackWidth;
    }

    public float getTopValue() {
        return topValue;
    }

    public float getTrackWidth() {
        return trackWidth;
    }

    public float getTrackHeight() {
        return trackHeight;
    }

    public boolean selectTrackPart(float x, float y) {
        return x >= leftValue + leftPadding && x <= leftValue + trackWidth && y >= topValue && y <= topValue + trackHeight;
    }

    /** Draws the holder; returns true while it is still sliding to its place. */
    public boolean draw(Canvas canvas) {
        drawLeft += (leftValue - drawLeft) * 0.35f;
        drawTop += (topValue - drawTop) * 0.35f;
        if (Math.abs(leftValue - drawLeft) < 1 && Math.abs(topValue - drawTop) < 1) {
            drawLeft = leftValue;
            drawTop = topValue;
        }
        RectF rect = new RectF(drawLeft + leftPadding, drawTop, drawLeft + trackWidth, drawTop + trackHeight);
        if (rect.width() <= 0) return drawLeft != leftValue || drawTop != topValue;
        canvas.save();
        canvas.clipRect(rect);
        canvas.drawRect(rect, bgPaint);
        float side = trackHeight;
        int frameLength = videoPart.getFrameLength();
        for (float tx = rect.left; tx < rect.right && frameLength > 0; tx += side) {
            double time = (tx - rect.left + side / 2) / pxTimeScale * 1000d;
            int frame = Math.max(0, Math.min(frameLength - 1, (int) (time / videoPart.getFrameWaitTime())));
            Bitmap thumb = getThumb(frame, (int) side);
            if (thumb != null) canvas.drawBitmap(thumb, null, new RectF(tx, rect.top, tx + side, rect.bottom), bitmapPaint);
        }
        canvas.restore();
        if (select) canvas.drawRect(rect, selectPaint);
        return drawLeft != leftValue || drawTop != topValue;
    }

    private Bitmap getThumb(int frame, int side) {
        Bitmap thumb = thumbs.get(frame);
        if (thumb != null || !loading.add(frame)) return thumb;
        if (thumbLoader == null) {
            thumbLoader = Executors.newSingleThreadExecutor(task -> {
                Thread thread = new Thread(task, "track-thumbnails");
                thread.setDaemon(true);
                return thread;
            });
        }
        final VideoPart part = videoPart;
        thumbLoader.execute(() -> {
            Bitmap src = part.getFrame(frame);
            if (src == null || side <= 0) return;
            Bitmap square = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
            int s = Math.min(src.getWidth(), src.getHeight());
            int l = (src.getWidth() - s) / 2;
            int t = (src.getHeight() - s) / 2;
            new Canvas(square).drawBitmap(src, new Rect(l, t, l + s, t + s), new Rect(0, 0, side, side), bitmapPaint);
            new Handler(Looper.getMainLooper()).post(() -> {
                if (part != videoPart) return;
                thumbs.put(frame, square);
                loading.remove(frame);
                if (tracksView != null) tracksView.invalidate();
            });
        });
        return null;
    }

    public void release() {
        thumbs.evictAll();
        loading.clear();
        tracksView = null;
    }
}
