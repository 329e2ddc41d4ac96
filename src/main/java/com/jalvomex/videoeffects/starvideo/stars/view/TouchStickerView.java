/*
 * Turns one- and two-finger gestures on the preview into edits of a VideoSticker's show states and
 * touch path, and reports selection, play and pause to a listener that drives the player. On
 * ACTION_DOWN it draws each sticker active at playTime into an offscreen bitmap to find the one
 * touched, and it claims the gesture only on a hit. A posted runnable starts recording after
 * LONG_TOUCH_TIME unless a move past the touch slop or a second finger cancels it first. While
 * recording, each setPlayTime and each move adds a touch point: the sticker's place at record
 * start plus the finger's travel since then.
 */
package com.jalvomex.videoeffects.starvideo.stars.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.List;

import mobi.alriro.animtext.AnimTextSticker;
import mobi.alriro.ffplayerlib.core.VideoProject;
import mobi.alriro.ffplayerlib.resource.StickerShowState;
import mobi.alriro.ffplayerlib.resource.VideoSticker;

/**
 * Layer over the preview's picture for touching its stickers and texts: a tap picks the topmost
 * one shown at the play time, a drag moves it (all its places), two fingers scale and turn it (all
 * its places, about the picture's middle), and holding it still for a moment
 * plays the video while the sticker follows the finger, its path kept as touch points of the play
 * times. lockTouch lets touches through (panels), lockLocation keeps stickers in place (text
 * styling) while they can still be picked.
 */
public class TouchStickerView extends View {
    /**
     * Time in ms the finger must stay within the touch slop before recording starts.
     */
    private static final long LONG_TOUCH_TIME = 500;

    private VideoProject project;
    private long playTime;
    private VideoSticker selectSticker;
    private boolean lockTouch;
    private boolean lockLocation;
    private TouchStickerListener listener;
    private final Handler handler = new Handler();
    private final int touchSlop;
    /**
     * downX and downY hold the finger at gesture start and are reset to the finger's spot when
     * recording starts; lastX and lastY hold the latest finger position.
     */
    private float downX, downY, lastX, lastY;
    /**
     * pinchSpan of 0 means no pinch is in progress.
     */
    private float pinchSpan, pinchAngle;
    private boolean isMoved;
    private boolean isRecording;
    /**
     * The sticker's touch point at record start; every recorded point is this plus the finger's
     * offset from downX and downY.
     */
    private float[] recordStart;
    private final Runnable longTouchRunnable = this::startRecord;

    public TouchStickerView(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setVideoProject(VideoProject project) {
        this.project = project;
    }

    public void setListener(TouchStickerListener listener) {
        this.listener = listener;
    }

    public void setLockTouch(boolean lockTouch) {
        this.lockTouch = lockTouch;
    }

    public void setLockLocation(boolean lockLocation) {
        this.lockLocation = lockLocation;
    }

    /** The play time shown; while recording, the held sticker is at the finger at that time. */
    public void setPlayTime(long playTime) {
        this.playTime = playTime;
        if (isRecording) {
            recordPoint();
        }
    }

    public VideoSticker getSelectSticker() {
        return selectSticker;
    }

    /** Marks a sticker as the one edited (its box shown); null marks none. */
    public void selectSticker(VideoSticker sticker) {
        // The old sticker's border is cleared only when switching to a different sticker, so
        // reselecting the same one keeps its border shown.
        if (selectSticker != null && selectSticker != sticker) {
            selectSticker.setShowBorder(false);
        }
        selectSticker = sticker;
        if (sticker != null) {
            sticker.setShowBorder(true);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Returning false on DOWN means this view gets no further events of the gesture,
                // so the touch passes to the views beneath.
                if (lockTouch || project == null) {
                    return false;
                }
                VideoSticker sticker = findSticker(event.getX(), event.getY());
                if (sticker == null) {
                    return false;
                }
                // lastX and lastY are reset as well, so the first move's delta is measured from
                // the down point.
                downX = lastX = event.getX();
                downY = lastY = event.getY();
                isMoved = false;
                selectSticker(sticker);
                if (listener != null) {
                    listener.selectSticker(sticker);
                }
                // With lockLocation set, the sticker is only selected and no long press is
                // scheduled.
                if (!lockLocation) {
                    handler.postDelayed(longTouchRunnable, LONG_TOUCH_TIME);
                }
                return true;
            case MotionEvent.ACTION_POINTER_DOWN:
                // A pinch starts only with exactly two fingers, a selected sticker and no
                // recording running, and it cancels any pending long press.
                if (!lockLocation && !isRecording && selectSticker != null && event.getPointerCount() == 2) {
                    handler.removeCallbacks(longTouchRunnable);
                    // The span and angle are those of the line from finger 0 to finger 1. For
                    // example, fingers at (0,0) and (30,40) give a span of 50 and an angle of
                    // about 53.13 degrees.
                    pinchSpan = (float) Math.hypot(event.getX(1) - event.getX(0), event.getY(1) - event.getY(0));
                    pinchAngle = (float) Math.toDegrees(Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0)));
                }
                return true;
            case MotionEvent.ACTION_POINTER_UP:
                pinchSpan = 0;
                // When one finger lifts, lastX and lastY jump to the finger still down (index 1 if
                // index 0 lifted, otherwise index 0), so the next drag delta does not leap.
                lastX = event.getX(event.getActionIndex() == 0 ? 1 : 0);
                lastY = event.getY(event.getActionIndex() == 0 ? 1 : 0);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (pinchSpan > 0 && event.getPointerCount() >= 2) {
                    float span = (float) Math.hypot(event.getX(1) - event.getX(0), event.getY(1) - event.getY(0));
                    float angle = (float) Math.toDegrees(Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0)));
                    for (StickerShowState state : selectSticker.getStickerLocats()) {
                        if (state.matrix != null) {
                            // Scales by the ratio of new span to old (a span going from 50 to 60
                            // gives 1.2) and turns by the change in angle. Both are applied before
                            // each place's matrix, in the sticker's own coordinates.
                            state.matrix.preScale(span / pinchSpan, span / pinchSpan);
                            state.matrix.preRotate(angle - pinchAngle);
                        }
                    }
                    // Storing the current span and angle means each move applies only the change
                    // since the last event.
                    pinchSpan = span;
                    pinchAngle = angle;
                    ((View) getParent()).invalidate();
                    return true;
                }
                float dx = event.getX() - lastX;
                float dy = event.getY() - lastY;
                lastX = event.getX();
                lastY = event.getY();
                if (isRecording) {
                    recordPoint();
                } else if (!lockLocation && selectSticker != null
                        && (isMoved || Math.hypot(lastX - downX, lastY - downY) > touchSlop)) {
                    // Dragging starts only once the finger leaves the down point by more than the
                    // touch slop. After that, isMoved keeps small moves dragging for the rest of
                    // the gesture.
                    handler.removeCallbacks(longTouchRunnable);
                    isMoved = true;
                    for (StickerShowState state : selectSticker.getStickerLocats()) {
                        if (state.matrix != null) {
                            // postTranslate moves every place by the finger's delta in the
                            // matrix's output coordinates.
                            state.matrix.postTranslate(dx, dy);
                        }
                    }
                    ((View) getParent()).invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Cancelling the long press here means a tap shorter than 500 ms only selects the
                // sticker.
                handler.removeCallbacks(longTouchRunnable);
                pinchSpan = 0;
                if (isRecording) {
                    isRecording = false;
                    if (listener != null) {
                        listener.onPause();
                    }
                }
                if (listener != null) {
                    // Called on every release, taps included.
                    listener.updateStickerTime();
                }
                return true;
        }
        return false;
    }

    private void startRecord() {
        // A selection cleared before the delay ran, for example by release, stops the recording
        // from starting.
        if (selectSticker == null) {
            return;
        }
        isRecording = true;
        // recordStart is read before downX and downY move to the finger, so the first recorded
        // point is the sticker's current place.
        recordStart = getTouchPoint(selectSticker, playTime);
        downX = lastX;
        downY = lastY;
        if (listener != null) {
            // onPlay lets the listener start playback; each later setPlayTime then adds a point.
            listener.onPlay();
        }
    }

    private void recordPoint() {
        // Play times outside the sticker's start-to-end range add no point.
        if (selectSticker == null || playTime < selectSticker.getStartTime() || playTime > selectSticker.getEndTime()) {
            return;
        }
        // For example, with recordStart at (100,200) and the finger moved from (50,50) to (80,40),
        // the point (130,190) is stored at playTime.
        selectSticker.addTouchPoint(recordStart[0] + lastX - downX, recordStart[1] + lastY - downY, playTime);
    }

    /**
     * Where the sticker's touch point puts it at a time: its shown translation less that of its
     * place (state) at that time, plus that of its original matrix.
     */
    private static float[] getTouchPoint(VideoSticker sticker, long time) {
        float[] show = new float[9];
        sticker.getShowMatrix(time).getValues(show);
        StickerShowState place = null;
        for (StickerShowState state : sticker.getStickerLocats()) {
            // The loop keeps the last state in list order whose startTime is at or before the
            // time, or the first state if none is.
            if (place == null || state.startTime <= time) {
                place = state;
            }
        }
        // Falls back to the original matrix when there is no state or the state's matrix is null;
        // a missing matrix counts as a zero translation.
        Matrix placeMatrix = place != null && place.matrix != null ? place.matrix : sticker.getOriMatrix();
        float[] placeValues = new float[9];
        float[] ori = new float[9];
        if (placeMatrix != null) {
            placeMatrix.getValues(placeValues);
        }
        if (sticker.getOriMatrix() != null) {
            sticker.getOriMatrix().getValues(ori);
        }
        // For example, a shown x of 300, a place x of 250 and an original x of 100 give 150.
        return new float[]{show[Matrix.MTRANS_X] - placeValues[Matrix.MTRANS_X] + ori[Matrix.MTRANS_X],
                show[Matrix.MTRANS_Y] - placeValues[Matrix.MTRANS_Y] + ori[Matrix.MTRANS_Y]};
    }

    /** The topmost sticker shown at the play time whose drawn area holds (x, y); null if none. */
    private VideoSticker findSticker(float x, float y) {
        // Bitmap.createBitmap throws on a zero size, so a view not yet laid out finds nothing.
        if (getWidth() <= 0 || getHeight() <= 0) {
            return null;
        }
        List<VideoSticker> stickers = project.getStickers();
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        try {
            // Later stickers in the list are tested first.
            for (int i = stickers.size() - 1; i >= 0; i--) {
                VideoSticker sticker = stickers.get(i);
                if (playTime < sticker.getStartTime() || playTime > sticker.getEndTime()) {
                    continue;
                }
                // The bitmap is cleared for each sticker so the bounds reflect that sticker alone.
                bitmap.eraseColor(Color.TRANSPARENT);
                canvas.save();
                if (sticker.getCanvasWidth() > 0) {
                    // Maps the sticker's own canvas width onto this view's width; for example, a
                    // canvas 720 wide in a 360 px view gives 0.5.
                    float scale = getWidth() / (float) sticker.getCanvasWidth();
                    canvas.scale(scale, scale);
                }
                sticker.draw(canvas, playTime);
                canvas.restore();
                RectF bounds = getDrawnBounds(bitmap);
                // The hit uses the box around the non-transparent pixels, so a tap on a
                // transparent gap inside that box still counts.
                if (bounds != null && bounds.contains(x, y)) {
                    return sticker;
                }
            }
        } finally {
            // The bitmap is recycled on every exit, including the early return on a hit.
            bitmap.recycle();
        }
        return null;
    }

    private static RectF getDrawnBounds(Bitmap bitmap) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        // Reads w times h pixels per sticker tested.
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        int left = w, top = h, right = -1, bottom = -1;
        for (int row = 0; row < h; row++) {
            for (int col = 0; col < w; col++) {
                if (Color.alpha(pixels[row * w + col]) != 0) {
                    left = Math.min(left, col);
                    right = Math.max(right, col);
                    top = Math.min(top, row);
                    bottom = Math.max(bottom, row);
                }
            }
        }
        // Adding 1 makes right and bottom exclusive; a single opaque pixel at (5,7) gives
        // (5,7,6,8). A fully transparent bitmap gives null.
        return right < 0 ? null : new RectF(left, top, right + 1, bottom + 1);
    }

    public void release() {
        // Cancels any pending long press and drops the references to the listener, project and
        // selected sticker.
        handler.removeCallbacks(longTouchRunnable);
        listener = null;
        project = null;
        selectSticker = null;
    }

    public interface TouchStickerListener {
        void selectSticker(VideoSticker sticker);

        void updateStickerTime();

        void onPause();

        void onPlay();

        void onClickEidt(AnimTextSticker sticker);

        void onCloseEidt(VideoSticker sticker);
    }
}
