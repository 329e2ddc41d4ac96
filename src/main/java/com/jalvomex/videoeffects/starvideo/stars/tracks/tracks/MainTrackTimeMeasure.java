package com.jalvomex.videoeffects.starvideo.stars.tracks.tracks;

import android.graphics.Color;

import mobi.alriro.videotracks.TrackTimeMeasure;

/**
 * Time ruler of the main timeline. The times are shown only while a part is being edited (the
 * editor hides its own time labels then); otherwise only the ticks are drawn.
 */
public class MainTrackTimeMeasure extends TrackTimeMeasure {
    public MainTrackTimeMeasure() {
        showText = false;
        textPaint.setColor(Color.parseColor("#999999"));
        linePaint.setColor(Color.parseColor("#CCCCCC"));
    }

    public void setShowTime(boolean showTime) {
        showText = showTime;
    }
}
