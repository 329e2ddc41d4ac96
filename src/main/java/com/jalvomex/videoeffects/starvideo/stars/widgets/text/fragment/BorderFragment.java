/*
 * Ties the colour page to the sticker's border colour and offers none first, so colour 0 can be
 * picked and then reported to the head view as no colour.
 */
package com.jalvomex.videoeffects.starvideo.stars.widgets.text.fragment;

import com.jalvomex.videoeffects.starvideo.stars.widgets.AnimTextStyleView;
import com.jalvomex.videoeffects.starvideo.stars.widgets.text.ColorItemHeadView;

import mobi.alriro.animtext.AnimTextSticker;

/**
 * Colour page for the colour of the outline round the letters.
 */
public class BorderFragment extends BaseColorFragment {
    public static BorderFragment newInstance(AnimTextStyleView.AnimTextStyleListener listener,
            AnimTextSticker textSticker, int position,
            ColorItemHeadView.OnItemValumeChangeSelectListener selectListener) {
        return new BorderFragment().init(listener, textSticker, position, selectListener);
    }

    /**
     * Offering none makes the row 13 tiles, with none at index 0 and every palette colour one
     * place to the right.
     */
    @Override
    protected boolean hasNone() {
        return true;
    }

    @Override
    protected int getStickerColor() {
        return textSticker.getBorderColor();
    }

    @Override
    protected void setStickerColor(int color) {
        textSticker.setBorderColor(color);
    }
}
