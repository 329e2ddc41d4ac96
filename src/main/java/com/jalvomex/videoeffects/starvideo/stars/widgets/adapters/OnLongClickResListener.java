/*
 * Callback receiving a long-click together with an integer position.
 */
package com.jalvomex.videoeffects.starvideo.stars.widgets.adapters;

public interface OnLongClickResListener {
    void onLongClickRes(int pos);
}
