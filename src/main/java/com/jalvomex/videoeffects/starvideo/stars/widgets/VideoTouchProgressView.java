/*
 * Draws a horizontal timeline scaled to the project's total time: a grey bar across the middle of
 * the view, one translucent span per part, a white outline round the part under the cursor, and a
 * vertical cursor at the play time. The parts come from getParts, which merges the project's
 * filter and effect parts (after setFilter) with any list given to setPartList. Drawing and
 * getSeletDelPart both read that merge, so the outlined part is the one getSeletDelPart returns.
 * setData must come first, since every time-to-pixel conversion divides by the project's total
 * time.
 */
package com.jalvomex.videoeffects.starvideo.stars.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import mobi.alriro.ffplayerlib.core.TimelinePart;
import mobi.alriro.ffplayerlib.core.VideoProject;
import mobi.alriro.ffplayerlib.part.FilterPart;

/**
 * The project's time as a bar in the effect, touch, music and background panels: the recorded
 * parts as coloured spans, the play time as a cursor. Dragging scrubs (moveFrameNumber,
 * moveNowTime), lifting seeks (onPlaySeek). The part under the cursor (the last one recorded wins)
 * is the one the delete button removes.
 */
public class VideoTouchProgressView extends View {
    private static final int BAR_COLOR = Color.parseColor("#424242");
    private static final int CURSOR_COLOR = Color.WHITE;

    private VideoProject project;
    private long progress;
    private boolean showEffectParts;
    /**
     * Held by reference and not copied, so delPart removes the part from the caller's own list.
     */
    private List<? extends TimelinePart> partList;
    private TouchViewListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final SimpleDateFormat formatter = new SimpleDateFormat("mm:ss", Locale.US);

    public VideoTouchProgressView(Context context) {
        this(context, null);
    }

    public VideoTouchProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // With GMT as the zone, an elapsed time in milliseconds formats as minutes and seconds
        // with no local offset added.
        formatter.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
    }

    public void setListener(TouchViewListener listener) {
        this.listener = listener;
    }

    /** Shows the project's time with the cursor at a play time and no parts yet. */
    public void setData(VideoProject project, long playTime) {
        this.project = project;
        this.progress = playTime;
        // Parts shown for the previous project are dropped until setFilter or setPartList is
        // called again.
        this.showEffectParts = false;
        this.partList = null;
        invalidate();
    }

    /** Shows the project's filter and effect parts. */
    public void setFilter() {
        showEffectParts = true;
        invalidate();
    }

    /** Shows the parts of a list (the touch-magic parts). */
    public void setPartList(List<? extends TimelinePart> partList) {
        this.partList = partList;
        invalidate();
    }

    public void delPart(TimelinePart part) {
        if (partList != null) {
            partList.remove(part);
        }
        invalidate();
    }

    public void setProgress(long playTime) {
        this.progress = playTime;
        invalidate();
    }

    /** The part under the cursor, the last recorded one if several; null if none. */
    public TimelinePart getSeletDelPart() {
        TimelinePart select = null;
        for (TimelinePart part : getParts()) {
            if (part.getStartTime() <= progress && progress <= part.getEndTime()) {
                select = part;
            }
        }
        return select;
    }

    /**
     * Built fresh on each call in the order filter parts, effect parts, list parts, so the last
     * match in getSeletDelPart favours list parts over the project's parts.
     */
    private List<TimelinePart> getParts() {
        List<TimelinePart> parts = new ArrayList<>();
        if (project == null) {
            return parts;
        }
        if (showEffectParts) {
            parts.addAll(project.getFilterParts());
            parts.addAll(project.getEffectParts());
        }
        if (partList != null) {
            parts.addAll(partList);
        }
        return parts;
    }

    public void release() {
        project = null;
        partList = null;
        showEffectParts = false;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float barTop = getHeight() * 0.3f;
        float barBottom = getHeight() * 0.7f;
        paint.setColor(BAR_COLOR);
        rect.set(getPaddingLeft(), barTop, getWidth() - getPaddingRight(), barBottom);
        canvas.drawRect(rect, paint);
        // Without a positive total time, timeToX would divide by zero, so only the empty bar is
        // drawn.
        if (project == null || project.getTotalTime() <= 0) {
            return;
        }
        TimelinePart select = getSeletDelPart();
        for (TimelinePart part : getParts()) {
            // A part running past the project's end is cut off at the bar's right edge.
            rect.set(timeToX(part.getStartTime()), barTop, timeToX(Math.min(part.getEndTime(), project.getTotalTime())), barBottom);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(getPartColor(part));
            canvas.drawRect(rect, paint);
            if (part == select) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(3);
                paint.setColor(Color.WHITE);
                canvas.drawRect(rect, paint);
            }
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(CURSOR_COLOR);
        float cx = timeToX(progress);
        // The cursor is 4 pixels wide, spans the full height, and is drawn last, over the parts.
        canvas.drawRect(cx - 2, 0, cx + 2, getHeight(), paint);
    }

    /** A colour of its own for each filter type and each kind of effect. */
    private static int getPartColor(TimelinePart part) {
        // Filter parts key on their type, spaced 47 degrees of hue per ordinal (ordinal 3 gives
        // hue 141); other parts key on their class name's hash, whose remainder can be negative,
        // hence Math.abs.
        int key = part instanceof FilterPart && ((FilterPart) part).getFilterType() != null
                ? ((FilterPart) part).getFilterType().ordinal() * 47 : part.getClass().getName().hashCode();
        return Color.HSVToColor(180, new float[]{Math.abs(key % 360), 0.7f, 0.95f});
    }

    private float timeToX(long time) {
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        // The time is clamped to 0..total first. Example: a 1040 px view with 20 px padding on
        // each side and a total of 10000 ms gives a width of 1000, so time 2500 maps to 20 + 250 =
        // 270.
        return getPaddingLeft() + width * Math.max(0, Math.min(time, project.getTotalTime())) / (float) project.getTotalTime();
    }

    private long xToTime(float x) {
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        // The inverse of timeToX, clamped to the bar: x 270 in the same view gives rate 0.25 and
        // time 2500, and a touch in the padding gives 0 or the total.
        float rate = Math.max(0f, Math.min(1f, (x - getPaddingLeft()) / width));
        return (long) (rate * project.getTotalTime());
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false on the down event means the view gets no further events of that gesture.
        if (project == null || project.getTotalTime() <= 0 || getWidth() <= 0) {
            return false;
        }
        progress = xToTime(event.getX());
        invalidate();
        if (listener == null) {
            return true;
        }
        // Down and move scrub with a frame number and mm:ss text; up seeks and then calls del; any
        // other action, such as cancel, sends nothing.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                listener.moveFrameNumber(project.getFrameOfTime(progress));
                listener.moveNowTime(formatter.format(progress));
                break;
            case MotionEvent.ACTION_UP:
                listener.onPlaySeek(progress);
                listener.del();
                break;
        }
        return true;
    }

    public interface TouchViewListener {
        void del();

        void onPlaySeek(long time);

        void back();

        void moveFrameNumber(int frameNumber);

        void moveNowTime(String text);
    }
}
