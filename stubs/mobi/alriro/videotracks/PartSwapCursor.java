package mobi.alriro.videotracks;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

/**
 * Stand-in for the maker's video-tracks library, written from its callers: the mark showing where
 * a long-pressed video part will be put down while it is dragged along the video row.
 */
public class PartSwapCursor {
    protected float x;
    protected float top;
    protected float height;
    protected boolean show;
    protected Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PartSwapCursor() {
        paint.setColor(Color.parseColor("#FF3ED7"));
        paint.setStrokeWidth(3 * Resources.getSystem().getDisplayMetrics().density);
    }

    /** Sets the top of the video row the cursor stands on. */
    public void setTrackTop(float y) {
        top = y;
    }

    public void show(float x, float height) {
        this.x = x;
        this.height = height;
        show = true;
    }

    public void hide() {
        show = false;
    }

    public void draw(Canvas canvas) {
        if (show) canvas.drawLine(x, top, x, top + height, paint);
    }
}
