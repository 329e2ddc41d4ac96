package com.jalvomex.videoeffects.starvideo.stars.utils;

import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.StringRes;

import com.jalvomex.videoeffects.starvideo.stars.R;
import com.jalvomex.videoeffects.starvideo.stars.application.RightVideoApplication;

/**
 * Small hint bubble shown next to a list item, e.g. "hold to apply the effect".
 */
public class PromptPopup {
    private static final long AUTO_HIDE_TIME = 2000;
    private PopupWindow popupWindow;
    private TextView textView;
    private Handler handler = new Handler();
    private Runnable hideRunnable = this::hidePopup;

    public PromptPopup(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.popup_prompt, null);
        textView = view.findViewById(R.id.txt_prompt);
        textView.setTypeface(RightVideoApplication.TextFont);
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(true);
    }

    /**
     * Shows the text centred over the anchor, below it when isBelow is true and above it
     * otherwise, offset px away from it; with autoHide it closes by itself after two seconds.
     */
    public void showPopup(View anchor, boolean isBelow, boolean autoHide, @StringRes int text, int offset) {
        hidePopup();
        textView.setText(text);
        View content = popupWindow.getContentView();
        content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int[] location = new int[2];
        anchor.getLocationInWindow(location);
        int x = location[0] + (anchor.getWidth() - content.getMeasuredWidth()) / 2;
        int y;
        if (isBelow) {
            y = location[1] + anchor.getHeight() + offset;
        } else {
            y = location[1] - content.getMeasuredHeight() - offset;
        }
        popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, x, y);
        if (autoHide) {
            handler.postDelayed(hideRunnable, AUTO_HIDE_TIME);
        }
    }

    public void hidePopup() {
        handler.removeCallbacks(hideRunnable);
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }
}
