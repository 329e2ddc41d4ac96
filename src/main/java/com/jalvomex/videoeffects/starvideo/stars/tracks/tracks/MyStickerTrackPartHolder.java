package com.jalvomex.videoeffects.starvideo.stars.tracks.tracks;

/**
 * Video part in the sticker and text timeline: a lower strip of thumbnails that the sticker rows
 * are placed against.
 */
public class MyStickerTrackPartHolder extends MyVideoTrackPartHolder {
    public MyStickerTrackPartHolder() {
        trackHeight = 40 * density;
    }
}
