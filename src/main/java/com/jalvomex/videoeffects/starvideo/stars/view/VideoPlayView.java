package com.jalvomex.videoeffects.starvideo.stars.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jalvomex.videoeffects.starvideo.stars.R;
import com.jalvomex.videoeffects.starvideo.stars.resources.GifFrameRes;

import java.util.Locale;

import mobi.alriro.animtext.AnimTextSticker;
import mobi.alriro.ffplayerlib.core.VideoProject;
import mobi.alriro.ffplayerlib.frame.FramePart;
import mobi.alriro.ffplayerlib.part.FilterPart;
import mobi.alriro.ffplayerlib.part.VideoPart;
import mobi.alriro.ffplayerlib.player.FrameRenderer;
import mobi.alriro.ffplayerlib.player.VideoPlayListener;
import mobi.alriro.ffplayerlib.resource.BackgroundRes;
import mobi.alriro.ffplayerlib.resource.VideoSticker;
import mobi.alriro.ffplayerlib.touchsticker.AbsTouchAnimPart;
import mobi.alriro.lib.filter.gpu.GPUFilterType;

/**
 * The editor's preview. It shows the project's frame at the play time in the largest area of the
 * project's ratio that fits (the show area), drawn by the frame renderer: background, picture,
 * filter, effects, touch magic, stickers and texts. Playing runs on a Handler clock that moves the
 * play time by the time passed and tells the play listener each frame; at the end it calls stop().
 * Over the show area lie the sticker layer, the effect touch layer (when enabled) and the
 * watermark. With a touch animation set, a finger on the preview records touch magic while the
 * video plays.
 */
public class VideoPlayView extends FrameLayout {
    private static final long MIN_FRAME_TIME = 20;
    private static final long MAX_FRAME_TIME = 100;
    /** Shown before and after the start of a part whose transition is previewed, in ms. */
    private static final long TRANS_PREVIEW_TIME = 1000;
    /** A recording ending this close to the end runs to the end. */
    private static final long END_CLOSE_TIME = 100;

    private VideoProject videoProject;
    private final FrameRenderer renderer = new FrameRenderer();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final RectF showRect = new RectF();
    private Bitmap frameBitmap;
    private long playTime;
    private long lastTickTime;
    private long stickerTime = -1;
    private boolean isPlaying;
    private boolean isPreview;
    private boolean playedStartPause;
    private VideoPlayListener playListener;
    private TouchListener touchAnimListener;
    private VideoPart seekPart;
    private GPUFilterType videoEffect = GPUFilterType.NOFILTER;
    private FilterPart nowFilterPart;
    private AbsTouchAnimPart frameAnimPart;
    private Class<? extends AbsTouchAnimPart> touchAnimClass;
    private AbsTouchAnimPart touchAnimPart;
    private float touchX, touchY;
    private VideoPart transPart;
    private boolean transPreviewing;
    private Bitmap fromTexture;
    private AnimTextSticker previewAnimText;
    private final TouchStickerView stickerView;
    private final TouchEventView touchEventView;
    private final TextView watermarkView;

    private final Runnable playRunnable = this::tick;

    public VideoPlayView(Context context) {
        this(context, null);
    }

    public VideoPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        stickerView = new TouchStickerView(context);
        addView(stickerView);
        touchEventView = new TouchEventView(context);
        touchEventView.setVisibility(GONE);
        addView(touchEventView);
        watermarkView = new TextView(context);
        watermarkView.setText(R.string.editor_watermark);
        watermarkView.setTextColor(Color.WHITE);
        watermarkView.setBackgroundColor(Color.parseColor("#66000000"));
        watermarkView.setPadding(8, 4, 8, 4);
        addView(watermarkView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.NO_GRAVITY));
    }

    // ---- project and show area ----

    public void setVideoProject(VideoProject project) {
        videoProject = project;
        stickerView.setVideoProject(project);
        isPreview = false;
        requestLayout();
        showTime(0);
        handler.post(() -> {
            if (videoProject == project && !playedStartPause) {
                play();
            }
        });
    }

    /** true: a project set stays paused at its start; false: it starts playing. */
    public void setPlayedStartPause(boolean playedStartPause) {
        this.playedStartPause = playedStartPause;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        updateShowRect();
        int l = Math.round(showRect.left);
        int t = Math.round(showRect.top);
        int r = Math.round(showRect.right);
        int b = Math.round(showRect.bottom);
        stickerView.layout(l, t, r, b);
        touchEventView.layout(l, t, r, b);
        int ww = watermarkView.getMeasuredWidth();
        int wh = watermarkView.getMeasuredHeight();
        watermarkView.layout(r - ww, b - wh, r, b);
    }

    private void updateShowRect() {
        float w = getWidth();
        float h = getHeight();
        if (w <= 0 || h <= 0) {
            showRect.setEmpty();
            return;
        }
        float ratio = videoProject != null && videoProject.getAspectRatio() > 0 ? videoProject.getAspectRatio() : w / h;
        float sw = w;
        float sh = w / ratio;
        if (sh > h) {
            sh = h;
            sw = h * ratio;
        }
        sw = Math.round(sw);
        sh = Math.round(sh);
        float l = Math.round((w - sw) / 2);
        float t = Math.round((h - sh) / 2);
        showRect.set(l, t, l + sw, t + sh);
    }

    /** Width of the show area (the project's frame on the screen) in px. */
    public int getShowWidth() {
        return Math.round(showRect.width());
    }

    public int getShowHeight() {
        return Math.round(showRect.height());
    }

    /** Width of the current part's picture inside the show area. */
    public int getShowVideoWidth() {
        return Math.round(getShowVideoSize()[0]);
    }

    public int getShowVideoHeight() {
        return Math.round(getShowVideoSize()[1]);
    }

    private float[] getShowVideoSize() {
        VideoPart part = getNowPart();
        float w = showRect.width();
        float h = showRect.height();
        if (part == null || w <= 0 || h <= 0) {
            return new float[]{w, h};
        }
        float ratio = part.getVideoSource().getAspectRatio();
        if (part.getRotate() % 180 != 0) {
            ratio = 1f / ratio;
        }
        return w / h > ratio ? new float[]{h * ratio, h} : new float[]{w, w / ratio};
    }

    /** The project's ratio or a part's turn changed: the show area is laid out again. */
    public void updateVideoShowScale() {
        requestLayout();
        invalidate();
    }

    /** Puts the layers over the show area again. */
    public void updateVideoLocation() {
        requestLayout();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getShowWidth();
        int h = getShowHeight();
        if (videoProject == null || videoProject.getVideoPartCount() == 0 || w <= 0 || h <= 0) {
            return;
        }
        if (frameBitmap == null || frameBitmap.isRecycled() || frameBitmap.getWidth() != w || frameBitmap.getHeight() != h) {
            if (frameBitmap != null) {
                frameBitmap.recycle();
            }
            frameBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        }
        Bitmap fade = null;
        int fadeAlpha = 0;
        if (transPart != null && fromTexture != null && playTime >= transPart.getStartTime()
                && playTime < transPart.getStartTime() + TRANS_PREVIEW_TIME) {
            fade = fromTexture;
            fadeAlpha = Math.round(255 * (1 - (playTime - transPart.getStartTime()) / (float) TRANS_PREVIEW_TIME));
        }
        renderer.draw(new Canvas(frameBitmap), videoProject, playTime, stickerTime >= 0 ? stickerTime : playTime,
                videoEffect, fade, fadeAlpha);
        canvas.drawBitmap(frameBitmap, showRect.left, showRect.top, null);
    }

    // ---- playing ----

    public void setVideoPlayListener(VideoPlayListener listener) {
        this.playListener = listener;
    }

    public VideoPlayListener getPlayListener() {
        return playListener;
    }

    public void play() {
        if (videoProject == null || videoProject.getVideoPartCount() == 0) {
            return;
        }
        isPreview = false;
        stickerTime = -1;
        if (playTime >= videoProject.getTotalTime()) {
            showTime(0);
        }
        isPlaying = true;
        lastTickTime = SystemClock.uptimeMillis();
        handler.removeCallbacks(playRunnable);
        handler.postDelayed(playRunnable, getFrameTime());
    }

    public void pause() {
        isPlaying = false;
        handler.removeCallbacks(playRunnable);
    }

    public void stop() {
        pause();
    }

    /** Back to the start, playing on if it was playing. */
    public void playBack() {
        showTime(0);
        if (isPlaying) {
            lastTickTime = SystemClock.uptimeMillis();
            handler.removeCallbacks(playRunnable);
            handler.postDelayed(playRunnable, getFrameTime());
        }
    }

    private void tick() {
        if (!isPlaying || videoProject == null) {
            return;
        }
        long now = SystemClock.uptimeMillis();
        long end = videoProject.getTotalTime();
        long time = Math.min(playTime + now - lastTickTime, end);
        lastTickTime = now;
        showTime(time);
        if (frameAnimPart != null) {
            frameAnimPart.touch(getShowWidth() / 2f, getShowHeight() / 2f, time);
        }
        if (touchAnimPart != null) {
            touchAnimPart.touch(touchX, touchY, time);
        }
        if (transPreviewing && time >= transPart.getStartTime() + TRANS_PREVIEW_TIME) {
            transPreviewing = false;
            pause();
            return;
        }
        if (time >= end) {
            if (playListener != null) {
                playListener.stop();
            }
            if (playTime >= end) {
                pause();
            }
            return;
        }
        handler.postDelayed(playRunnable, getFrameTime());
    }

    private long getFrameTime() {
        VideoPart part = getNowPart();
        long frameTime = part == null ? MAX_FRAME_TIME : Math.round(part.getFrameWaitTime());
        return Math.max(MIN_FRAME_TIME, Math.min(MAX_FRAME_TIME, frameTime));
    }

    /** Shows the frame at a play time and tells the play listener. */
    private void showTime(long time) {
        playTime = time;
        stickerView.setPlayTime(time);
        invalidate();
        if (playListener == null || videoProject == null) {
            return;
        }
        playListener.playTime(time, String.format(Locale.US, "%02d:%02d", time / 60000, time / 1000 % 60));
        int frameNumber = videoProject.getFrameOfTime(time);
        VideoPart part = videoProject.getPartOfFrame(frameNumber);
        if (part != null) {
            double length = part.getEndTime() - part.getStartTime();
            playListener.playTimeInPart(videoProject.getFrameInPart(frameNumber),
                    length > 0 ? (time - part.getStartTime()) / length : 0);
        }
    }

    /** Shows a project frame while paused, as when scrubbing. */
    public void setPreviewFrameNumber(int frameNumber) {
        if (videoProject == null) {
            return;
        }
        pause();
        isPreview = true;
        stickerTime = -1;
        showTime(videoProject.getTimeOfFrame(frameNumber));
    }

    /** true while a scrubbed frame is shown rather than the playing one. */
    public boolean isPreview() {
        return isPreview;
    }

    /** Moves playing to a project frame. */
    public void setPlayFrameNumber(int frameNumber) {
        if (videoProject == null) {
            return;
        }
        isPreview = false;
        showTime(videoProject.getTimeOfFrame(frameNumber));
    }

    /** Moves playing to a play time in ms. */
    public void setPlayProgress(long time) {
        if (videoProject == null) {
            return;
        }
        isPreview = false;
        showTime(Math.max(0, Math.min(time, videoProject.getTotalTime())));
    }

    /** The part whose own times seekPlayTime takes. */
    public void setVideoPart(VideoPart part) {
        seekPart = part;
    }

    /** Moves playing to a time in ms within the part set by setVideoPart (the project without one). */
    public void seekPlayTime(long time) {
        setPlayProgress((seekPart != null ? seekPart.getStartTime() : 0) + time);
    }

    /** The part at the play time, null without parts. */
    public VideoPart getNowPart() {
        if (videoProject == null) {
            return null;
        }
        return videoProject.getPartOfFrame(videoProject.getFrameOfTime(playTime));
    }

    /** The frame number within the part at the play time. */
    public int getNowPartFrameNumber() {
        if (videoProject == null) {
            return 0;
        }
        return videoProject.getFrameInPart(videoProject.getFrameOfTime(playTime));
    }

    private long getRecordEndTime() {
        long end = videoProject.getTotalTime();
        return end - playTime < END_CLOSE_TIME ? end : playTime;
    }

    // ---- look ----

    public void changeBackground(BackgroundRes res) {
        if (videoProject == null) {
            return;
        }
        BackgroundRes old = videoProject.getBackgroundRes();
        videoProject.setBackgroundRes(res);
        if (old != null && old != res) {
            old.release();
        }
        invalidate();
    }

    public void setVignetting(boolean vignetting) {
        if (videoProject != null) {
            videoProject.setVignette(vignetting);
        }
        invalidate();
    }

    /** The filter shown where no filter part is on. */
    public void setVideoEffect(GPUFilterType type) {
        videoEffect = type;
        invalidate();
    }

    /** Starts recording a filter from start to end (open-ended until its end is set). */
    public FilterPart createFilterPart(GPUFilterType type, long startTime, long endTime) {
        if (videoProject == null) {
            return null;
        }
        FilterPart part = new FilterPart(type, startTime, endTime);
        videoProject.addPart(part);
        nowFilterPart = part;
        invalidate();
        return part;
    }

    /** The filter part being recorded, null when none. */
    public FilterPart getNowFilterPart() {
        return nowFilterPart;
    }

    /** A filter part's times changed: an empty one is dropped. */
    public void changeEffectPart(FilterPart part) {
        if (videoProject != null && part.getEndTime() <= part.getStartTime()) {
            videoProject.removeFilterPart(part);
        }
        invalidate();
    }

    /** The filter being recorded is of this type; any other (MAGOVIDEO_NONE) ends its recording. */
    public void setFilterPartHandlerType(GPUFilterType type) {
        if (nowFilterPart != null && nowFilterPart.getFilterType() != type) {
            nowFilterPart = null;
        }
    }

    /** Touch-filter points changed: the frame is drawn again. */
    public void updateTouchFilterPart(long time) {
        invalidate();
    }

    /** Adds a frame overlay from start to end (open-ended until its end is set). */
    public FramePart createFramePart(GifFrameRes res, long startTime, long endTime) {
        if (videoProject == null) {
            return null;
        }
        FramePart part = new FramePart(getContext(), res.getFramePath(), startTime, endTime);
        videoProject.addPart(part);
        invalidate();
        return part;
    }

    /**
     * Starts a frame animation of a touch animation class at the play time; while playing it is
     * touched at the centre of the picture each frame until stopFrameAnim.
     */
    public AbsTouchAnimPart startFrameAnim(Class<? extends AbsTouchAnimPart> animClass) {
        frameAnimPart = createTouchAnimPart(animClass);
        if (frameAnimPart != null) {
            frameAnimPart.touch(getShowWidth() / 2f, getShowHeight() / 2f, playTime);
        }
        return frameAnimPart;
    }

    public void stopFrameAnim() {
        if (frameAnimPart != null) {
            frameAnimPart.setEndTime(getRecordEndTime());
            frameAnimPart = null;
        }
        invalidate();
    }

    private AbsTouchAnimPart createTouchAnimPart(Class<? extends AbsTouchAnimPart> animClass) {
        if (videoProject == null || animClass == null) {
            return null;
        }
        AbsTouchAnimPart part;
        try {
            part = animClass.getConstructor(Context.class, long.class).newInstance(getContext(), videoProject.getTotalTime());
        } catch (ReflectiveOperationException e) {
            e.printStackTrace();
            return null;
        }
        part.setCanvasWidth(getShowWidth());
        part.setCanvasHeight(getShowHeight());
        part.setStartTime(playTime);
        return part;
    }

    // ---- touches ----

    public void setTouchEventEnabled(boolean enabled) {
        touchEventView.setVisibility(enabled ? VISIBLE : GONE);
    }

    public void setTouchEventViewListener(TouchEventView.TouchListener listener) {
        touchEventView.setTouchListener(listener);
    }

    /** The touch animation a finger on the preview records; null records none. */
    public void setTouchAnim(Class<? extends AbsTouchAnimPart> animClass) {
        touchAnimClass = animClass;
    }

    public void setTouchAnimListener(TouchListener listener) {
        this.touchAnimListener = listener;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        touchX = event.getX() - showRect.left;
        touchY = event.getY() - showRect.top;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (touchAnimClass == null || videoProject == null || !showRect.contains(event.getX(), event.getY())
                        || videoProject.getTotalTime() - playTime < END_CLOSE_TIME) {
                    return false;
                }
                touchAnimPart = createTouchAnimPart(touchAnimClass);
                if (touchAnimPart == null) {
                    return false;
                }
                videoProject.addPart(touchAnimPart);
                touchAnimPart.touch(touchX, touchY, playTime);
                if (touchAnimListener != null) {
                    touchAnimListener.onPlay();
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (touchAnimPart != null) {
                    touchAnimPart.touch(touchX, touchY, playTime);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (touchAnimPart != null) {
                    touchAnimPart.setEndTime(getRecordEndTime());
                    touchAnimPart = null;
                    if (touchAnimListener != null) {
                        touchAnimListener.onPause();
                    }
                }
                return true;
        }
        return false;
    }

    // ---- stickers and texts ----

    public void setStickerListener(TouchStickerView.TouchStickerListener listener) {
        stickerView.setListener(listener);
    }

    /** true: stickers ignore touches (a panel is open). */
    public void setStickerLockTouch(boolean lock) {
        stickerView.setLockTouch(lock);
    }

    /** true: stickers can be picked but not moved. */
    public void setLockLocationState(boolean lock) {
        stickerView.setLockLocation(lock);
    }

    public void addVideoSticker(VideoSticker sticker) {
        if (videoProject != null) {
            videoProject.addPart(sticker);
        }
        invalidate();
    }

    public void delVideoSticker(VideoSticker sticker) {
        if (videoProject != null) {
            videoProject.getStickers().remove(sticker);
        }
        if (stickerView.getSelectSticker() == sticker) {
            stickerView.selectSticker(null);
        }
        sticker.release();
        invalidate();
    }

    /** Marks a sticker as the one edited. */
    public void onClickPart(VideoSticker sticker) {
        stickerView.selectSticker(sticker);
        invalidate();
    }

    public void cancelSelectVideoSticker() {
        stickerView.selectSticker(null);
        invalidate();
    }

    /** Shows the stickers at a time of their own (e.g. just after a new one faded in) until playing or seeking. */
    public void updateStickerPlayTime(long time) {
        stickerTime = time;
        invalidate();
    }

    /** A text whose animation is previewed (playAnimText); null ends the preview. */
    public void setPreviewAnimText(AnimTextSticker sticker) {
        previewAnimText = sticker;
        if (sticker != null) {
            pause();
        }
        invalidate();
    }

    /** Shows the frame at a play time while a text's animation is previewed. */
    public void playAnimText(long time) {
        if (previewAnimText != null && videoProject != null) {
            showTime(Math.max(0, Math.min(time, videoProject.getTotalTime())));
        }
    }

    // ---- watermark ----

    public void setWatermarkClickListener(View.OnClickListener listener) {
        watermarkView.setOnClickListener(listener);
    }

    public void cancelWatermark() {
        watermarkView.setVisibility(GONE);
        if (videoProject != null) {
            videoProject.setShowWatermark(false);
        }
    }

    // ---- transitions ----

    public boolean isTransPreviewing() {
        return transPreviewing;
    }

    /** Drops a kept picture to fade from, so the next transition preview takes a fresh one. */
    public void checkAndChangeFromTexture() {
        releaseFromTexture();
    }

    public boolean checkFromTextureExist() {
        return fromTexture != null;
    }

    public void releaseFromTexture() {
        if (fromTexture != null) {
            fromTexture.recycle();
            fromTexture = null;
        }
    }

    /**
     * Plays from a little before the start of a part to a little after it, the part fading in from
     * the last picture of the part before.
     */
    public void startPreviewTransitions(VideoPart part) {
        if (videoProject == null) {
            return;
        }
        VideoPart last = videoProject.getVideoPart(videoProject.indexOfVideoPart(part) - 1);
        if (last != null && fromTexture == null) {
            Bitmap frame = last.getFrame(last.getFrameLength() - 1);
            if (frame != null && !frame.isRecycled()) {
                fromTexture = frame.copy(Bitmap.Config.ARGB_8888, false);
            }
        }
        transPart = part;
        transPreviewing = true;
        showTime(Math.max(0, part.getStartTime() - TRANS_PREVIEW_TIME));
        play();
    }

    public void finishPreviewTransitions() {
        if (transPreviewing) {
            pause();
        }
        transPreviewing = false;
        transPart = null;
        releaseFromTexture();
        invalidate();
    }

    // ---- resources ----

    /** Frees the drawing buffer while the screen is away. */
    public void releaseGPUResource() {
        if (frameBitmap != null) {
            frameBitmap.recycle();
            frameBitmap = null;
        }
    }

    /** Draws again after releaseGPUResource (the buffer is made anew). */
    public void refactorGPUResource() {
        invalidate();
    }

    public void release() {
        pause();
        handler.removeCallbacksAndMessages(null);
        releaseGPUResource();
        releaseFromTexture();
        stickerView.release();
        playListener = null;
        touchAnimListener = null;
        videoProject = null;
    }

    public interface TouchListener {
        void onPause();

        void onPlay();

        void onShowReward();
    }
}
