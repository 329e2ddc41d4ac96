package com.jalvomex.videoeffects.starvideo.stars.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

/**
 * Transparent layer over the preview that reports a finger's press, moves and release, used to
 * record an effect for as long as the finger stays down.
 */
public class TouchEventView extends View {
    private TouchListener listener;

    public TouchEventView(Context context) {
        super(context);
    }

    public void setTouchListener(TouchListener listener) {
        this.listener = listener;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (listener == null) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                listener.onDown();
                break;
            case MotionEvent.ACTION_MOVE:
                listener.onMove(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                listener.onUp();
                break;
        }
        return true;
    }

    public interface TouchListener {
        void onUp();

        void onDown();

        void onMove(float x, float y);
    }
}
