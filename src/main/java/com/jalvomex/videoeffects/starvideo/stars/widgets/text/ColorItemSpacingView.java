/*
 * Two seek bars edit a text sticker's spacing: each move the user makes is mapped to a spacing
 * value, written to the sticker, and the style listener is told so the preview can redraw.
 * setTextSticker must be called before the user can move a bar, since the shared seek listener
 * writes to that sticker. It also sets both bars from the sticker's current values through the
 * inverse of the same mapping.
 */
package com.jalvomex.videoeffects.starvideo.stars.widgets.text;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.SeekBar;

import com.jalvomex.videoeffects.starvideo.stars.R;
import com.jalvomex.videoeffects.starvideo.stars.widgets.AnimTextStyleView;

import mobi.alriro.animtext.AnimTextSticker;

/**
 * Spacing panel: letter spacing (0 to half the text size) and line spacing (1 to 2 lines) of the
 * text sticker, each on a seek bar of 0..100.
 */
public class ColorItemSpacingView extends BaseLayout {
    private SeekBar letterSeekBar, lineSeekBar;
    private AnimTextSticker textSticker;
    private AnimTextStyleView.AnimTextStyleListener listener;

    public ColorItemSpacingView(Context context) {
        super(context);
        iniView();
    }

    private void iniView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_text_spacing, this, true);
        // A click listener makes the panel clickable, so taps on its empty area are consumed here
        // instead of reaching views behind it.
        setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
            }
        });
        letterSeekBar = findViewById(R.id.seek_letter_spacing);
        lineSeekBar = findViewById(R.id.seek_line_spacing);
        SeekBar.OnSeekBarChangeListener seekListener = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // setTextSticker moves the bars with setProgress, which calls back here with
                // fromUser false; returning keeps that load from writing the values back or
                // notifying the listener.
                if (!fromUser) {
                    return;
                }
                // One listener serves both bars, so the bar is told apart by identity. Progress 50
                // gives letter spacing 50 / 200 = 0.25, or line spacing 1 + 50 / 100 = 1.5.
                if (seekBar == letterSeekBar) {
                    textSticker.setLetterSpacing(progress / 200f);
                } else {
                    textSticker.setLineSpacing(1 + progress / 100f);
                }
                if (listener != null) {
                    listener.onUpdateTextStyle();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        };
        letterSeekBar.setOnSeekBarChangeListener(seekListener);
        lineSeekBar.setOnSeekBarChangeListener(seekListener);
    }

    public void setTextSticker(AnimTextSticker textSticker) {
        this.textSticker = textSticker;
        // Inverse of the seek mapping, rounded to whole steps: letter spacing 0.25 gives 50, line
        // spacing 1.5 gives (1.5 - 1) * 100 = 50.
        letterSeekBar.setProgress(Math.round(textSticker.getLetterSpacing() * 200));
        lineSeekBar.setProgress(Math.round((textSticker.getLineSpacing() - 1) * 100));
    }

    public void setBaseTextEditListener(AnimTextStyleView.AnimTextStyleListener listener) {
        this.listener = listener;
    }
}
