package com.jalvomex.videoeffects.starvideo.stars.tracks.tracks;

import android.graphics.Color;

import mobi.alriro.videotracks.r.j;

/**
 * Video part in the main timeline: 48 dp thumbnails on a dark strip, pink outline when selected.
 */
public class MyVideoTrackPartHolder extends j {
    public MyVideoTrackPartHolder() {
        trackHeight = 48 * density;
        bgPaint.setColor(Color.parseColor("#2B2B2B"));
        selectPaint.setColor(Color.parseColor("#FF3ED7"));
    }
}
