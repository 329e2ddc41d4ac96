/*
 * Callback receiving a clicked WBRes together with a selected flag.
 */
package com.jalvomex.videoeffects.starvideo.stars.widgets.adapters;

import mobi.alriro.lib.resource.WBRes;

public interface OnClickResListener {
    void onClick(WBRes res, boolean selected);
}
