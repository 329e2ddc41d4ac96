/*
 * Ties the colour page to the sticker's text colour without a none tile, so colour 0 is never
 * offered and every tap reports a colour to the head view.
 */
package com.jalvomex.videoeffects.starvideo.stars.widgets.text.fragment;

import com.jalvomex.videoeffects.starvideo.stars.widgets.AnimTextStyleView;
import com.jalvomex.videoeffects.starvideo.stars.widgets.text.ColorItemHeadView;

import mobi.alriro.animtext.AnimTextSticker;

/**
 * Colour page for the text's own colour.
 */
public class TextFragment extends BaseColorFragment {
    public static TextFragment newInstance(AnimTextStyleView.AnimTextStyleListener listener,
            AnimTextSticker textSticker, int position,
            ColorItemHeadView.OnItemValumeChangeSelectListener selectListener) {
        return new TextFragment().init(listener, textSticker, position, selectListener);
    }

    /**
     * Without none, tile 0 is white, tile 1 black and tile 2 is 0xffe53935, the red tapped by the
     * style panel checks.
     */
    @Override
    protected boolean hasNone() {
        return false;
    }

    @Override
    protected int getStickerColor() {
        return textSticker.getTextColor();
    }

    @Override
    protected void setStickerColor(int color) {
        textSticker.setTextColor(color);
    }
}
