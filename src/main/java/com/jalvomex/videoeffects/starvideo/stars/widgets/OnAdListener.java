package com.jalvomex.videoeffects.starvideo.stars.widgets;

/**
 * Two callbacks, close and load, with no arguments or return value.
 */
public interface OnAdListener {
    void close();
    void load();
}
