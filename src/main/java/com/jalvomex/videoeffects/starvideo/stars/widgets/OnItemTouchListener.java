package com.jalvomex.videoeffects.starvideo.stars.widgets;

import mobi.alriro.lib.resource.WBRes;

/**
 * Three callbacks, each receiving a WBRes: long click, release, click.
 */
public interface OnItemTouchListener {
    void effectItenLongClick(WBRes res);
    void itemUp(WBRes bbRes);
    void itemClick(WBRes bbRes);
}
