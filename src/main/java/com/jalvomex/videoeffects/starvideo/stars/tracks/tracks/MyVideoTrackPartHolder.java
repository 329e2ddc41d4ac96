package com.jalvomex.videoeffects.starvideo.stars.tracks.tracks;

import android.graphics.Color;

import mobi.alriro.videotracks.tracks.VideoTrackPartHolder;

/**
 * Video part in the main timeline: 48 dp thumbnails on a dark strip, pink outline when selected.
 */
public class MyVideoTrackPartHolder extends VideoTrackPartHolder {
    public MyVideoTrackPartHolder() {
        trackHeight = 48 * density;
        bgPaint.setColor(Color.parseColor("#2B2B2B"));
        selectPaint.setColor(Color.parseColor("#FF3ED7"));
    }
}
