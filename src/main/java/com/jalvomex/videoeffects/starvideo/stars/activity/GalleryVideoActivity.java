package com.jalvomex.videoeffects.starvideo.stars.activity;

import android.app.Activity;

/**
 * Screen that only GalleryVideoActivityHolder names; nothing starts it.
 */
public class GalleryVideoActivity extends Activity {
}
