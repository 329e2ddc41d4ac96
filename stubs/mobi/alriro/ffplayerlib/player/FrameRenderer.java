package mobi.alriro.ffplayerlib.player;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;

import java.util.ArrayList;

import mobi.alriro.ffplayerlib.core.TimelinePart;
import mobi.alriro.ffplayerlib.core.VideoProject;
import mobi.alriro.ffplayerlib.frame.FramePart;
import mobi.alriro.ffplayerlib.part.FilterPart;
import mobi.alriro.ffplayerlib.part.ImageVideoPart;
import mobi.alriro.ffplayerlib.part.VideoPart;
import mobi.alriro.ffplayerlib.resource.BackgroundRes;
import mobi.alriro.ffplayerlib.resource.FilterPaints;
import mobi.alriro.ffplayerlib.resource.VideoSticker;
import mobi.alriro.ffplayerlib.touchsticker.AbsTouchAnimPart;
import mobi.alriro.lib.filter.gpu.GPUFilterType;

/**
 * Plain stand-in for the maker's GL renderer (it replaces it; no GL runs here), written from the
 * player's and the encoder's needs: draws one frame of a project at a play time on a Canvas that is
 * the whole output frame. In order: the background (around the picture), the part's source frame
 * fitted in the frame (rotated, mirrored, a photo's zoom) under the filter of the last filter part
 * on at that time, the effect parts and touch-magic parts, the stickers and texts, the vignette.
 * Touch parts and stickers were laid out on a canvas of their own width and are scaled to this one.
 */
public class FrameRenderer {
    private final Paint fadePaint = new Paint(Paint.FILTER_BITMAP_FLAG);

    /** The frame at a play time, everything drawn at that time. */
    public void draw(Canvas canvas, VideoProject project, long playTime) {
        draw(canvas, project, playTime, playTime, GPUFilterType.NOFILTER, null, 0);
    }

    /**
     * The frame at a play time with the stickers and texts drawn at stickerTime; baseFilter is the
     * filter where no filter part is on; fadeFrame (if not null) is drawn over the picture with
     * fadeAlpha (0-255), a picture the frame fades in from.
     */
    public void draw(Canvas canvas, VideoProject project, long playTime, long stickerTime, GPUFilterType baseFilter,
                     Bitmap fadeFrame, int fadeAlpha) {
        int width = canvas.getWidth();
        int height = canvas.getHeight();
        Bitmap frame = getFrame(project, playTime);
        BackgroundRes background = project.getBackgroundRes();
        if (background != null) {
            background.drawBackground(canvas, frame);
        } else {
            canvas.drawColor(Color.BLACK);
        }
        int frameNumber = project.getFrameOfTime(playTime);
        VideoPart part = project.getPartOfFrame(frameNumber);
        if (frame != null && !frame.isRecycled() && part != null) {
            float animScale = 1f;
            if (part instanceof ImageVideoPart) {
                animScale = ((ImageVideoPart) part).getAnimScale(project.getFrameInPart(frameNumber));
            }
            Paint paint = FilterPaints.getPaint(getFilterType(project, playTime, baseFilter));
            canvas.drawBitmap(frame, getFrameMatrix(part, frame, width, height, animScale), paint);
            if (fadeFrame != null && !fadeFrame.isRecycled() && fadeAlpha > 0) {
                fadePaint.setAlpha(fadeAlpha);
                canvas.drawBitmap(fadeFrame, getFrameMatrix(part, fadeFrame, width, height, 1f), fadePaint);
            }
        }
        for (TimelinePart effect : new ArrayList<>(project.getEffectParts())) {
            drawPart(canvas, effect, playTime);
        }
        for (AbsTouchAnimPart touch : new ArrayList<>(project.getTouchAnimParts())) {
            drawPart(canvas, touch, playTime);
        }
        for (VideoSticker sticker : new ArrayList<>(project.getStickers())) {
            canvas.save();
            if (sticker.getCanvasWidth() > 0) {
                float scale = width / (float) sticker.getCanvasWidth();
                canvas.scale(scale, scale);
            }
            sticker.draw(canvas, stickerTime);
            canvas.restore();
        }
        if (project.isVignette()) {
            drawVignette(canvas, width, height);
        }
    }

    /** The source picture of the part playing at a time; null without parts. Not to be recycled. */
    public static Bitmap getFrame(VideoProject project, long playTime) {
        int frameNumber = project.getFrameOfTime(playTime);
        VideoPart part = project.getPartOfFrame(frameNumber);
        if (part == null) {
            return null;
        }
        return part.getFrame(project.getFrameInPart(frameNumber));
    }

    /** The filter of the last filter part on at a time, else baseFilter. */
    public static GPUFilterType getFilterType(VideoProject project, long playTime, GPUFilterType baseFilter) {
        GPUFilterType type = baseFilter;
        for (FilterPart filter : project.getFilterParts()) {
            if (filter.contains(playTime)) {
                type = filter.getFilterType();
            }
        }
        return type;
    }

    /**
     * Places a part's picture centred in a width x height frame, as large as fits when turned by
     * its rotation, mirrored if set, then zoomed by animScale.
     */
    public static Matrix getFrameMatrix(VideoPart part, Bitmap frame, int width, int height, float animScale) {
        boolean turned = part.getRotate() % 180 != 0;
        float fw = turned ? frame.getHeight() : frame.getWidth();
        float fh = turned ? frame.getWidth() : frame.getHeight();
        float scale = Math.min(width / fw, height / fh) * animScale;
        Matrix matrix = new Matrix();
        matrix.setTranslate(-frame.getWidth() / 2f, -frame.getHeight() / 2f);
        if (part.isMirror()) {
            matrix.postScale(-1, 1);
        }
        matrix.postRotate(part.getRotate());
        matrix.postScale(scale, scale);
        matrix.postTranslate(width / 2f, height / 2f);
        return matrix;
    }

    private void drawPart(Canvas canvas, TimelinePart part, long playTime) {
        if (part instanceof FramePart) {
            ((FramePart) part).draw(canvas, playTime);
        } else if (part instanceof AbsTouchAnimPart) {
            AbsTouchAnimPart touch = (AbsTouchAnimPart) part;
            canvas.save();
            if (touch.getCanvasWidth() > 0) {
                float scale = canvas.getWidth() / touch.getCanvasWidth();
                canvas.scale(scale, scale);
            }
            touch.draw(canvas, playTime);
            canvas.restore();
        }
    }

    private void drawVignette(Canvas canvas, int width, int height) {
        float radius = (float) Math.hypot(width, height) / 2f;
        Paint paint = new Paint();
        paint.setShader(new RadialGradient(width / 2f, height / 2f, radius,
                new int[]{Color.TRANSPARENT, Color.TRANSPARENT, Color.argb(170, 0, 0, 0)},
                new float[]{0f, 0.55f, 1f}, Shader.TileMode.CLAMP));
        canvas.drawRect(0, 0, width, height, paint);
    }
}
