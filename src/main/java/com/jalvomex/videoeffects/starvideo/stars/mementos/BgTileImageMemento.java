package com.jalvomex.videoeffects.starvideo.stars.mementos;

/**
 * Saved state of a tiled image background (BgTileImageRes) in a draft.
 */
public class BgTileImageMemento extends BgImageMemento {
    private static final long serialVersionUID = 1L;
}
