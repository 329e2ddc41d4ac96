/*
 * Inflates the hint layout into itself and gives its text the app font; release empties the view
 * by removing all its children.
 */
package com.jalvomex.videoeffects.starvideo.stars.widgets;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.jalvomex.videoeffects.starvideo.stars.R;
import com.jalvomex.videoeffects.starvideo.stars.application.RightVideoApplication;

/**
 * Full-screen hint telling that a held sticker follows the finger while the video plays.
 */
public class StickerLongTouchWarnView extends FrameLayout {
    private TextView tips;

    public StickerLongTouchWarnView(@NonNull Context context) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_sticker_long_touch_warn, this, true);
        // The only text of the hint layout, restyled here so it matches the rest of the app.
        tips = findViewById(R.id.text_view_1);
        tips.setTypeface(RightVideoApplication.TextFont);
    }

    public void release() {
        removeAllViews();
    }
}
