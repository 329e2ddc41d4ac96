package com.jalvomex.videoeffects.starvideo.stars.tracks.rows;

import java.util.List;

import mobi.alriro.videotracks.rows.TrackPartRowHandler;
import mobi.alriro.videotracks.tracks.TrackPart;

/**
 * Rows of the sticker or text bars in the sticker editor's timeline.
 */
public class MyTrackPartRowHandler extends TrackPartRowHandler {
    public MyTrackPartRowHandler(List<TrackPart> trackParts) {
        super(trackParts);
    }
}
