/*
 * A panel inflated into this FrameLayout with two tappable areas, one to watch an ad and one to
 * cancel. Each forwards its tap to the WatchAdinterface listener set with setWatchAdlister.
 */
package com.jalvomex.videoeffects.starvideo.stars.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.jalvomex.videoeffects.starvideo.stars.R;

public class WatchAdView extends FrameLayout {
    private RelativeLayout watchAdView;
    private FrameLayout watchAd;
    private FrameLayout cancelWahchAd;
    private WatchAdinterface watchAdlister;

    public WatchAdView(Context context) {
        super(context);
        initLayout();
    }

    /**
     * Inflating with attachToRoot true makes this view the parent, so the findViewById calls below
     * search the inflated layout.
     */
    private void initLayout() {
        LayoutInflater mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mInflater.inflate(R.layout.layout_watchad, this, true);
        watchAdView = findViewById(R.id.rl_watch_ad);
        watchAd = findViewById(R.id.open_ad);
        cancelWahchAd = findViewById(R.id.cancel_ad);
        // The listener is read when the tap happens, so taps before setWatchAdlister are ignored.
        watchAd.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (watchAdlister != null) watchAdlister.onClickWatchAd();
            }
        });
        cancelWahchAd.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (watchAdlister != null) watchAdlister.onClickCancleAd();
            }
        });
    }


    public void setWatchAdlister(WatchAdinterface watchAdlister) {
        this.watchAdlister = watchAdlister;
    }

    public interface WatchAdinterface {
        void onClickWatchAd();

        void onClickCancleAd();
    }
}
