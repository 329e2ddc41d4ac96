/*
 * Holds one reference to a GalleryVideoActivity and defines no behaviour.
 */
package com.jalvomex.videoeffects.starvideo.stars.activity;

public final class GalleryVideoActivityHolder {
	private GalleryVideoActivity galleryVideoActivity;
}
