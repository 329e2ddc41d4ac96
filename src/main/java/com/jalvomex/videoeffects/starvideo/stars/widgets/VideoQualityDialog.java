package com.jalvomex.videoeffects.starvideo.stars.widgets;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jalvomex.videoeffects.starvideo.stars.R;
import com.jalvomex.videoeffects.starvideo.stars.application.RightVideoApplication;

import mobi.alriro.ffplayerlib.core.VideoQuality;
import mobi.alriro.ffplayerlib.core.VideoProject;

/**
 * Lists the output qualities 320P to 1080P with the current one marked. A pick is handed to the
 * listener, which calls showMbps to set the project's output size and bit rate.
 */
public class VideoQualityDialog extends Dialog {
    private static final int SELECT_COLOR = Color.parseColor("#FFD54F");

    private VideoProject videoProject;
    private String nowQuality;
    private TextView[] qualityViews;

    public VideoQualityDialog(Context context, VideoProject videoProject, int themeResId, String nowQuality) {
        super(context, themeResId);
        this.videoProject = videoProject;
        this.nowQuality = nowQuality;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_video_quality);
        ((TextView) findViewById(R.id.txt_quality_title)).setTypeface(RightVideoApplication.TextFont);
        qualityViews = new TextView[]{findViewById(R.id.btn_320p), findViewById(R.id.btn_480p),
                findViewById(R.id.btn_640p), findViewById(R.id.btn_720p), findViewById(R.id.btn_1080p)};
        for (TextView view : qualityViews) {
            view.setTypeface(RightVideoApplication.TextFont);
            if (view.getText().toString().equals(nowQuality)) {
                setSelectQuality(view);
            }
        }
    }

    public void setOnClickListener(OnSelectQualityListener listener) {
        for (TextView view : qualityViews) {
            view.setOnClickListener(listener::onClick);
        }
    }

    /** Marks the picked quality and unmarks the others. */
    public void setSelectQuality(View selected) {
        for (TextView view : qualityViews) {
            view.setBackgroundColor(view == selected ? SELECT_COLOR : Color.TRANSPARENT);
        }
    }

    /** Sets the project's output size and its highest bit rate for the preset. */
    public void showMbps(VideoQuality quality) {
        if (videoProject != null) {
            videoProject.setQuality(quality);
            videoProject.setBitRate(quality.maxBitRate);
        }
    }

    public interface OnSelectQualityListener {
        void onClick(View v);
    }
}
