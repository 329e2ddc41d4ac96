package mobi.alriro.lib.view.layout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for the maker's library reveal layout, written from its callers (TagDialog): a
 * FrameLayout that, with clipping on, shows its children only inside a circle of the given radius
 * round a centre point, so animating the radius reveals or hides them.
 */
public class ZoomCircleLayout extends FrameLayout {
    private final Path clipPath = new Path();
    private boolean clipOutLines;
    private int clipRadius;
    private int centerX;
    private int centerY;

    public ZoomCircleLayout(Context context) {
        super(context);
        setWillNotDraw(false);
    }

    public ZoomCircleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public void setClipOutLines(boolean clipOutLines) {
        this.clipOutLines = clipOutLines;
        invalidate();
    }

    public void setClipRadius(int clipRadius) {
        this.clipRadius = clipRadius;
        invalidate();
    }

    public int getClipRadius() {
        return clipRadius;
    }

    /** Sets the centre of the circle, in this view's pixels. */
    public void setCenter(int centerX, int centerY) {
        this.centerX = centerX;
        this.centerY = centerY;
        invalidate();
    }

    /** Clips the background and the children alike. */
    @Override
    public void draw(Canvas canvas) {
        if (!clipOutLines) {
            super.draw(canvas);
            return;
        }
        canvas.save();
        clipPath.reset();
        clipPath.addCircle(centerX, centerY, clipRadius, Path.Direction.CW);
        canvas.clipPath(clipPath);
        super.draw(canvas);
        canvas.restore();
    }
}
