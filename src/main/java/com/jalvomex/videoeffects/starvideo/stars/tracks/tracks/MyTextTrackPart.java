/*
 * Timeline bar for an animated text sticker, filled with one fixed colour and labelled with the
 * sticker's current text.
 */
package com.jalvomex.videoeffects.starvideo.stars.tracks.tracks;

import android.graphics.Color;

import mobi.alriro.animtext.AnimTextSticker;
import mobi.alriro.videotracks.tracks.TrackPart;

/**
 * Bar of a text in the text timeline, showing the text.
 */
public class MyTextTrackPart extends TrackPart {
    public MyTextTrackPart() {
        bgPaint.setColor(Color.parseColor("#6C63FF"));
    }

    public void setPart(AnimTextSticker sticker) {
        part = sticker;
    }

    @Override
    protected String getText() {
        // The cast requires part to have been set through setPart. A sticker with no text gives a
        // null label.
        CharSequence text = ((AnimTextSticker) part).getCharSequence();
        return text == null ? null : text.toString();
    }
}
