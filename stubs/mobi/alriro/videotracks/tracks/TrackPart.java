package mobi.alriro.videotracks.tracks;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.text.TextPaint;

import mobi.alriro.ffplayerlib.core.TimelinePart;

/**
 * Stand-in for the maker's video-tracks library, written from its callers: a bar for a timed part
 * (music, effect, sticker, text) in a row under the video parts, spanning the part's start to end.
 * A selected bar shows grips at both ends that change the part's start or end time when dragged.
 */
public class TrackPart {
    public static final int HANDLE_NONE = 0;
    public static final int HANDLE_START = 1;
    public static final int HANDLE_END = 2;

    protected TimelinePart part;
    protected float pxTimeScale;
    protected float trackWidth;
    protected boolean small;
    protected boolean select;
    protected RectF location = new RectF();
    protected float density = Resources.getSystem().getDisplayMetrics().density;
    protected Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);

    public TrackPart() {
        bgPaint.setColor(Color.parseColor("#9E9E9E"));
        handlePaint.setColor(Color.parseColor("#FF3ED7"));
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(11 * density);
    }

    public TimelinePart getPart() {
        return part;
    }

    public void setPxTimeScale(float pxTimeScale) {
        this.pxTimeScale = pxTimeScale;
    }

    public void setSmall(boolean small) {
        this.small = small;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    /** Recomputes the bar's width from the part's times and the scale (px per second). */
    public void update() {
        if (part != null) trackWidth = (part.getEndTime() - part.getStartTime()) / 1000f * pxTimeScale;
    }

    public void setLeft(float left) {
        location.left = left;
        location.right = left + trackWidth;
    }

    public void setTop(float top, float height) {
        location.top = top;
        location.bottom = top + height;
    }

    public RectF getLocation() {
        return location;
    }

    public boolean selectTrackPart(float x, float y) {
        return location.contains(x, y);
    }

    /** Which grip of a selected bar lies under (x, y). */
    public int touchHandle(float x, float y) {
        if (!select || y < location.top || y > location.bottom) return HANDLE_NONE;
        float grip = 16 * density;
        if (Math.abs(x - location.right) <= grip) return HANDLE_END;
        if (Math.abs(x - location.left) <= grip) return HANDLE_START;
        return HANDLE_NONE;
    }

    /** Text shown on the bar; none by default. */
    protected String getText() {
        return null;
    }

    public void draw(Canvas canvas) {
        RectF rect = new RectF(location);
        if (small) rect.top = rect.bottom - rect.height() / 3;
        float r = 4 * density;
        canvas.drawRoundRect(rect, r, r, bgPaint);
        String text = getText();
        if (!small && text != null) {
            float pad = 6 * density;
            CharSequence s = TextUtils.ellipsize(text, textPaint, Math.max(0, rect.width() - 2 * pad), TextUtils.TruncateAt.END);
            canvas.drawText(s, 0, s.length(), rect.left + pad, rect.centerY() - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
        }
        if (select) {
            float w = 6 * density;
            handlePaint.setStyle(Paint.Style.STROKE);
            handlePaint.setStrokeWidth(2 * density);
            canvas.drawRoundRect(rect, r, r, handlePaint);
            handlePaint.setStyle(Paint.Style.FILL);
            canvas.drawRoundRect(new RectF(rect.left - w, rect.top, rect.left, rect.bottom), r, r, handlePaint);
            canvas.drawRoundRect(new RectF(rect.right, rect.top, rect.right + w, rect.bottom), r, r, handlePaint);
        }
    }
}
