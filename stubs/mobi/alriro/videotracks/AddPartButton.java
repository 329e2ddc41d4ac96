package mobi.alriro.videotracks;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * Stand-in for the maker's video-tracks library, written from its callers: the "+" button at the
 * end of the video row that adds a part. Its context is the one the tracks view was built with,
 * so a subclass can use it in its own constructor.
 */
public class AddPartButton {
    static Context appContext;

    public Context context;
    public int width;
    public int height;
    protected float left;
    protected float top;
    protected Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public AddPartButton() {
        context = appContext;
    }

    public void setLocation(float left, float top) {
        this.left = left;
        this.top = top;
    }

    public boolean contains(float x, float y) {
        return x >= left && x <= left + width && y >= top && y <= top + height;
    }

    public void draw(Canvas canvas) {
        RectF rect = new RectF(left, top, left + width, top + height);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.parseColor("#FF3ED7"));
        canvas.drawRoundRect(rect, width / 5f, height / 5f, paint);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(width / 10f);
        canvas.drawLine(rect.centerX(), top + height / 4f, rect.centerX(), top + height * 3 / 4f, paint);
        canvas.drawLine(left + width / 4f, rect.centerY(), left + width * 3 / 4f, rect.centerY(), paint);
    }
}
