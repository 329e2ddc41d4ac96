package com.jalvomex.videoeffects.starvideo.stars.tracks.tracks;

import android.graphics.Color;

import mobi.alriro.ffplayerlib.resource.VideoSticker;
import mobi.alriro.videotracks.tracks.TrackPart;

/**
 * Bar of an image sticker in the sticker timeline.
 */
public class MyStickerTrackPart extends TrackPart {
    public MyStickerTrackPart() {
        bgPaint.setColor(Color.parseColor("#FFB13D"));
    }

    public void setPart(VideoSticker sticker) {
        part = sticker;
    }
}
