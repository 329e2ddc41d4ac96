package com.jalvomex.videoeffects.starvideo.stars.tracks.rows;

import java.util.List;

import mobi.alriro.videotracks.q.c_2;
import mobi.alriro.videotracks.r.h;

/**
 * Rows of the sticker or text bars in the sticker editor's timeline.
 */
public class MyTrackPartRowHandler extends c_2 {
    public MyTrackPartRowHandler(List<h> trackParts) {
        super(trackParts);
    }
}
