package com.jalvomex.videoeffects.starvideo.stars.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

/**
 * Thumbnail whose corners are cut round with clipRadius while clipOutLines is on. It is a picker
 * view too, so the gallery can mark it selected.
 */
public class CircleImageView extends MyPickerImageView {
    private boolean clipOutLines = false;
    private int clipRadius = 0;
    private Path path = new Path();
    private RectF rect = new RectF();

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setClipOutLines(boolean clipOutLines) {
        this.clipOutLines = clipOutLines;
        invalidate();
    }

    public void setClipRadius(int clipRadius) {
        this.clipRadius = clipRadius;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (clipOutLines) {
            canvas.save();
            path.reset();
            rect.set(0, 0, getWidth(), getHeight());
            path.addRoundRect(rect, clipRadius, clipRadius, Path.Direction.CW);
            canvas.clipPath(path);
            super.onDraw(canvas);
            canvas.restore();
        } else {
            super.onDraw(canvas);
        }
    }
}
