/*
 * Builds a row of square colour tiles, one per entry of a fixed palette, optionally led by a none
 * tile holding 0, and keeps a tick on the tile whose colour equals the sticker's current one.
 * Subclasses choose which sticker colour is read and written, and whether none is offered. init
 * must run before the view is created, because taps use the sticker and both listeners stored
 * there. Each tile's tag holds its colour, which is how updateSelected matches tiles to the
 * sticker.
 */
package com.jalvomex.videoeffects.starvideo.stars.widgets.text.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.jalvomex.videoeffects.starvideo.stars.R;
import com.jalvomex.videoeffects.starvideo.stars.widgets.AnimTextStyleView;
import com.jalvomex.videoeffects.starvideo.stars.widgets.text.ColorItemHeadView;

import mobi.alriro.animtext.AnimTextSticker;
import mobi.alriro.lib.sysutillib.ScreenInfoUtil;

/**
 * A colour page of ColorItemHeadView: a row of colours, the sticker's current one ticked. A tap
 * sets that colour on the sticker, tells the style listener, and tells the head view whether the
 * page now holds a colour (0 is none).
 */
public abstract class BaseColorFragment extends Fragment {
    /**
     * Twelve colours in tile order. With no none tile, child 2 is 0xffe53935 and child 8 is
     * 0xff8e24aa; with none they each move one place to the right.
     */
    private static final int[] COLORS = {Color.WHITE, Color.BLACK, 0xffe53935, 0xfffb8c00,
            0xfffdd835, 0xff43a047, 0xff00acc1, 0xff1e88e5, 0xff8e24aa, 0xffff00ca, 0xff9e9e9e,
            0xff6d4c41};
    protected AnimTextStyleView.AnimTextStyleListener listener;
    protected AnimTextSticker textSticker;
    /**
     * Index of this page within the head view, passed back with each selection.
     */
    protected int position;
    protected ColorItemHeadView.OnItemValumeChangeSelectListener selectListener;
    private LinearLayout colorList;

    @SuppressWarnings("unchecked")
    protected <T extends BaseColorFragment> T init(AnimTextStyleView.AnimTextStyleListener listener,
            AnimTextSticker textSticker, int position,
            ColorItemHeadView.OnItemValumeChangeSelectListener selectListener) {
        this.listener = listener;
        this.textSticker = textSticker;
        this.position = position;
        this.selectListener = selectListener;
        // The unchecked cast lets each subclass factory return its own type; it holds because each
        // factory calls init on a new instance of that same subclass.
        return (T) this;
    }

    /** Whether the page offers "none" (colour 0) before the colours. */
    protected abstract boolean hasNone();

    protected abstract int getStickerColor();

    protected abstract void setStickerColor(int color);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_text_color, container, false);
        colorList = view.findViewById(R.id.color_list);
        // Tiles are 36dp square with a 4dp margin on every side, converted to pixels for this
        // screen.
        int size = ScreenInfoUtil.dip2px(getContext(), 36);
        int margin = ScreenInfoUtil.dip2px(getContext(), 4);
        if (hasNone()) {
            addColorView(0, size, margin);
        }
        for (int color : COLORS) {
            addColorView(color, size, margin);
        }
        // Run once after all tiles exist, so the opening tick matches the sticker.
        updateSelected();
        return view;
    }

    private void addColorView(int color, int size, int margin) {
        TextView item = new TextView(getContext());
        item.setGravity(Gravity.CENTER);
        item.setTextSize(10);
        item.setTag(color);
        // Colour 0 is fully transparent, so the none tile gets a light grey background to stay
        // visible.
        item.setBackgroundColor(color == 0 ? 0xffeeeeee : color);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
        lp.setMargins(margin, margin, margin, margin);
        item.setOnClickListener(v -> {
            // The colour is written before updateSelected, which reads it back from the sticker to
            // place the tick.
            setStickerColor(color);
            updateSelected();
            if (listener != null) {
                listener.onUpdateTextStyle();
            }
            if (selectListener != null) {
                selectListener.onItemValumeChage(position, color != 0);
            }
        });
        colorList.addView(item, lp);
    }

    private void updateSelected() {
        for (int i = 0; i < colorList.getChildCount(); i++) {
            TextView item = (TextView) colorList.getChildAt(i);
            int color = (int) item.getTag();
            // A sticker colour that is not in the row leaves every tile unticked.
            if (color == getStickerColor()) {
                item.setText("\u2713");
            } else {
                item.setText(color == 0 ? getString(R.string.none) : "");
            }
            // Black text on the white and none tiles and white text on all others, so the tick and
            // the none label stay readable.
            item.setTextColor(color == Color.WHITE || color == 0 ? Color.BLACK : Color.WHITE);
        }
    }
}
