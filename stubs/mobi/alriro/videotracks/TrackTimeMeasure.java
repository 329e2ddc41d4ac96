package mobi.alriro.videotracks;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.Locale;

/**
 * Stand-in for the maker's video-tracks library, written from its callers: the time ruler drawn
 * along the top of a tracks view. It places its ticks through its proxy, the view's own time and
 * pixel mapping, so it follows the view's scale.
 */
public class TrackTimeMeasure {
    protected Proxy proxy;
    protected boolean showText = true;
    protected Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected float density = Resources.getSystem().getDisplayMetrics().density;

    /** Time (ms) and track pixel conversions of the view the ruler belongs to. */
    public interface Proxy {
        long pix2time(double pix);

        double time2pix(double time);
    }

    public TrackTimeMeasure() {
        linePaint.setColor(Color.parseColor("#B3B3B3"));
        linePaint.setStrokeWidth(density);
        textPaint.setColor(Color.parseColor("#8C8C8C"));
        textPaint.setTextSize(9 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setProxy(Proxy proxy) {
        this.proxy = proxy;
    }

    /**
     * Draws ticks (and, if showText, their times) for the track pixels fromX..toX, clipped to
     * 0..trackWidth, in the band of the given height at the top of the canvas.
     */
    public void draw(Canvas canvas, float fromX, float toX, float trackWidth, float height) {
        if (proxy == null) return;
        long[] steps = {500, 1000, 2000, 5000, 10000, 30000, 60000};
        long step = steps[steps.length - 1];
        for (long s : steps) {
            if (proxy.time2pix(s) - proxy.time2pix(0) >= 45 * density) {
                step = s;
                break;
            }
        }
        long startTime = Math.max(0, proxy.pix2time(fromX)) / step * step;
        long endTime = proxy.pix2time(Math.min(toX, trackWidth));
        for (long t = startTime; t <= endTime; t += step) {
            float x = (float) proxy.time2pix(t);
            canvas.drawLine(x, height * 0.6f, x, height, linePaint);
            if (showText) {
                long sec = t / 1000;
                String text = step < 1000 ? String.format(Locale.US, "%02d:%02d.%d", sec / 60, sec % 60, t % 1000 / 100)
                        : String.format(Locale.US, "%02d:%02d", sec / 60, sec % 60);
                canvas.drawText(text, x, height * 0.5f, textPaint);
            }
        }
    }
}
