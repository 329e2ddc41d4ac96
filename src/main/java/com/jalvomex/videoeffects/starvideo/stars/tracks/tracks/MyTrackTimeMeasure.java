package com.jalvomex.videoeffects.starvideo.stars.tracks.tracks;

import android.graphics.Color;

import mobi.alriro.videotracks.TrackTimeMeasure;

/**
 * Time ruler of the sticker and text timeline: ticks with their times above the tracks.
 */
public class MyTrackTimeMeasure extends TrackTimeMeasure {
    public MyTrackTimeMeasure() {
        textPaint.setColor(Color.parseColor("#999999"));
        linePaint.setColor(Color.parseColor("#CCCCCC"));
    }
}
