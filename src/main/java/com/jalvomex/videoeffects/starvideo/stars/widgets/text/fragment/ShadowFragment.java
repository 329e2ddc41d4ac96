/*
 * Ties the colour page to the sticker's shadow colour and offers none first, so colour 0 can be
 * picked and then reported to the head view as no colour.
 */
package com.jalvomex.videoeffects.starvideo.stars.widgets.text.fragment;

import com.jalvomex.videoeffects.starvideo.stars.widgets.AnimTextStyleView;
import com.jalvomex.videoeffects.starvideo.stars.widgets.text.ColorItemHeadView;

import mobi.alriro.animtext.AnimTextSticker;

/**
 * Colour page for the colour of the shadow under the letters.
 */
public class ShadowFragment extends BaseColorFragment {
    public static ShadowFragment newInstance(AnimTextStyleView.AnimTextStyleListener listener,
            AnimTextSticker textSticker, int position,
            ColorItemHeadView.OnItemValumeChangeSelectListener selectListener) {
        return new ShadowFragment().init(listener, textSticker, position, selectListener);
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
        return textSticker.getShadowColor();
    }

    @Override
    protected void setStickerColor(int color) {
        textSticker.setShadowColor(color);
    }
}
