package com.jalvomex.videoeffects.starvideo.stars.mementos;

/**
 * Saved state of a colour background (BgColorImageRes) in a draft.
 */
public class BgColorImageMemento extends BgImageMemento {
    private static final long serialVersionUID = 1L;

    private int color;

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }
}
