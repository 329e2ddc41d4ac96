/*
 * Inflates its notice layout as its own children at construction; release detaches the button's
 * listener and then removes those children.
 */
package com.jalvomex.videoeffects.starvideo.stars.widgets;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.jalvomex.videoeffects.starvideo.stars.R;

/**
 * Full-screen notice of a new version; its listener hears the tv_yes button.
 */
public class UpdateWarnView extends FrameLayout {

    public UpdateWarnView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.view_update_warn, this, true);
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        // The listener goes only to the button and not to this view, so taps elsewhere on the
        // notice reach nothing here.
        findViewById(R.id.tv_yes).setOnClickListener(l);
    }

    public void release() {
        findViewById(R.id.tv_yes).setOnClickListener(null);
        removeAllViews();
    }
}
