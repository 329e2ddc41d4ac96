package com.jalvomex.videoeffects.starvideo.stars.activity;

/**
 * Holds a StudioActivity reference and has no behaviour of its own.
 */
class StudioActivityHolder {

    StudioActivity studioActivity;

}
