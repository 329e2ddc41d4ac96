package mobi.alriro.videotracks.tracks;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import mobi.alriro.ffplayerlib.part.VideoPart;

/**
 * Stand-in for the maker's video-tracks library, written from its callers: the transition slot
 * drawn where a video part begins, for the transition from the part before it.
 */
public class TransTrack {
    protected VideoPart videoPart;
    protected float centerX;
    protected float centerY;
    protected float size;
    protected boolean select;
    protected Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public TransTrack(VideoPart videoPart, float size) {
        this.videoPart = videoPart;
        this.size = size;
    }

    public VideoPart getVideoPart() {
        return videoPart;
    }

    public void setLocation(float centerX, float centerY) {
        this.centerX = centerX;
        this.centerY = centerY;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public boolean contains(float x, float y) {
        return Math.abs(x - centerX) <= size / 2 && Math.abs(y - centerY) <= size / 2;
    }

    public void draw(Canvas canvas) {
        float half = size / 2;
        RectF rect = new RectF(centerX - half, centerY - half, centerX + half, centerY + half);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(select ? Color.parseColor("#FF3ED7") : Color.WHITE);
        canvas.drawRoundRect(rect, half / 3, half / 3, paint);
        paint.setColor(select ? Color.WHITE : Color.parseColor("#333333"));
        paint.setStrokeWidth(Resources.getSystem().getDisplayMetrics().density * 1.5f);
        canvas.drawLine(rect.left + half / 2, centerY, rect.right - half / 2, centerY, paint);
        canvas.drawLine(centerX, rect.top + half / 2, rect.right - half / 2, centerY, paint);
        canvas.drawLine(centerX, rect.bottom - half / 2, rect.right - half / 2, centerY, paint);
    }
}
