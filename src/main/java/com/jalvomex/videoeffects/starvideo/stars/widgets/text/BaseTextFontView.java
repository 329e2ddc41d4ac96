/*
 * Panel that lists fonts in a three-column grid and applies the tapped one to the current text
 * sticker. Grid positions are indexes into InstaTextView.getTfList(), used both to apply a tap and
 * to find the sticker's current font. setTextSticker must be called before any tap.
 */
package com.jalvomex.videoeffects.starvideo.stars.widgets.text;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvomex.videoeffects.starvideo.stars.R;
import com.jalvomex.videoeffects.starvideo.stars.widgets.AnimTextStyleView;

import mobi.alriro.animtext.AnimTextSticker;
import mobi.alriro.lib.instatextview.textview.InstaTextView;

public class BaseTextFontView extends BaseLayout {

    private RecyclerView fontList;
    private TextFontAdapter fontAdapter;
    private GridLayoutManager gridLayoutManager;
    private AnimTextStyleView.AnimTextStyleListener listener;
    private AnimTextSticker textSticker;

    public BaseTextFontView(Context context) {
        super(context);
        iniView();
    }

    private void iniView() {
        ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.view_base_text_font_color, this, true);
        // Consumes taps on the panel's own area so they do not reach views behind it.
        setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
            }
        });

        fontList = findViewById(R.id.recycler_view);
        gridLayoutManager = new GridLayoutManager(getContext(), 3);
        fontList.setLayoutManager(gridLayoutManager);
        fontAdapter = new TextFontAdapter(getContext());
        fontList.setAdapter(fontAdapter);
        fontAdapter.setOnItemPositionListener(position -> {
            // position indexes the same typeface list the adapter shows; afterwards the style
            // listener, if one is set, is told the style changed.
            textSticker.setTypeface(InstaTextView.getTfList().get(position));
            if (listener != null) {
                listener.onUpdateTextStyle();
            }
        });
    }

    public void setBaseTextEditListener(AnimTextStyleView.AnimTextStyleListener listener) {
        this.listener = listener;
    }

    public void setTextSticker(AnimTextSticker mSelectedStick) {
        this.textSticker = mSelectedStick;
        int i = 0;
        // Typefaces are compared by reference. On a match, that index is selected and scrolled
        // into view, and i counts every entry so it stays aligned with list positions; with no
        // match the selection is left as it was.
        for (Typeface tf : InstaTextView.getTfList()) {
            if (mSelectedStick.getTypeface() == tf) {
                fontAdapter.setSelection(i);
                gridLayoutManager.scrollToPosition(fontAdapter.getSelectionItem());
            }
            i++;
        }
    }

    public BaseTextFontView(Context context, AttributeSet attrs) {
        super(context, attrs);
        iniView();
    }
}
