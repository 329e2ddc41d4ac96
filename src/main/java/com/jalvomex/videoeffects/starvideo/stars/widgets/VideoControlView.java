/*
 * Shows a playback bar with current and total time labels and a play-back button. setNowTime both
 * displays and caches its text, so getNowTime returns the last string set, or null before any
 * call; setTotalTime only updates its label.
 */
package com.jalvomex.videoeffects.starvideo.stars.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jalvomex.videoeffects.starvideo.stars.R;

public class VideoControlView extends FrameLayout {

    private TextView nowTime;
    private TextView totalTime;
    private String nowTimeStr;

    public VideoControlView(Context context) {
        super(context);
        iniView();
    }

    public VideoControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        iniView();
    }

    private void iniView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_video_control, this, true);
        nowTime = findViewById(R.id.txt_now_time);
        totalTime = findViewById(R.id.txt_total_time);
    }

    public String getNowTime() {
        return nowTimeStr;
    }

    public void setNowTime(String nowTimeStr) {
        this.nowTimeStr = nowTimeStr;
        nowTime.setText(nowTimeStr);
    }

    /**
     * Does not call super, so l reaches only the play-back button and clicks elsewhere on the
     * frame are not passed to it.
     */
    @Override
    public void setOnClickListener(final OnClickListener l) {
        findViewById(R.id.btn_play_back).setOnClickListener(l);
    }

    public void setTotalTime(String totalTime) {
        this.totalTime.setText(totalTime);
    }
}
