/*
 * Builds the editor's bottom toolbar: a horizontally scrolling row of seven buttons sized against
 * the screen width, with label typefaces and a dot view on four of the buttons. The constructor
 * does all layout work in iniView, which hides a button's dot when the int PreferencesUtil returns
 * for group "Tag" and that button's key already equals its code. setOnClickListener then gives the
 * caller's listener to every button and wraps it for those four, so their first click also stores
 * the code and hides the dot for good.
 */
package com.jalvomex.videoeffects.starvideo.stars.widgets;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import com.jalvomex.videoeffects.starvideo.stars.R;
import com.jalvomex.videoeffects.starvideo.stars.activity.SysConfig;
import com.jalvomex.videoeffects.starvideo.stars.application.RightVideoApplication;

import java.util.Locale;

import mobi.alriro.lib.sysutillib.PreferencesUtil;
import mobi.alriro.lib.sysutillib.ScreenInfoUtil;

public class VideoBottomView extends FrameLayout {
    private HorizontalScrollView bottomScroll;
    /**
     * Width of the whole seven-button row, not one button: screen width / 5.5 * 7, truncated. For
     * 1080 px that is (int) 1374.5 = 1374.
     */
    private int buttonWidth;
    private View buttonsLayout;
    /**
     * Each key pairs with the code below it; a dot counts as seen only when the stored int for its
     * key equals that exact code, and any other stored value leaves it shown.
     */
    private static final String TOUCH_MATERIAL_KEY = "new_touch_material";
    private static final int TOUCH_MATERIAL_CODE = 111113;
    private static final String STICKE_MATERIAL_KEY = "new_sticker_material";
    private static final int STICKE_MATERIAL_CODE = 111114;
    private static final String EFFECT_MATERIAL_KEY = "new_effect_material";
    private static final int EFFECT_MATERIAL_CODE = 111110;
    private static final String CANVAS_MATERIAL_KEY = "new_canvas_material";
    private static final int CANVAS_MATERIAL_CODE = 111118;

    /**
     * All inflation and sizing happen here, so the view is complete on return; clicks are wired
     * later through setOnClickListener.
     */
    public VideoBottomView(Context context, boolean isEdit) {
        super(context);
        iniView();
    }

    /**
     * Called only from iniView when the row is wider than the screen. It edits layout params in
     * place without its own requestLayout, relying on the one just made on buttonsLayout, whose
     * layout pass runs after these widths are set.
     */
    private void bottomBarWidth() {
        // Each of the seven buttons gets 1/5.5 of the ScreenInfoUtil.screenWidth value, so the row is wider than that
        // value and scrolls. For 1080 that is (int) 196.36 = 196 per button.
        int w = (int) (ScreenInfoUtil.screenWidth(getContext()) / 5.5);
        View btn1 = findViewById(R.id.btn_touch);
        btn1.getLayoutParams().width = w;
        View btn2 = findViewById(R.id.btn_sticker);
        btn2.getLayoutParams().width = w;
        View btn3 = findViewById(R.id.btn_text);
        btn3.getLayoutParams().width = w;
        View btn4 = findViewById(R.id.btn_music);
        btn4.getLayoutParams().width = w;
        View btn5 = findViewById(R.id.btn_bg);
        btn5.getLayoutParams().width = w;
        View btn6 = findViewById(R.id.btn_edit);
        btn6.getLayoutParams().width = w;
        View btn7 = findViewById(R.id.btn_effect);
        btn7.getLayoutParams().width = w;
    }

    private void iniView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Attaching to this frame makes the inflated views its children, which every findViewById
        // below depends on.
        inflater.inflate(R.layout.view_video_bottom, this, true);
        if (PreferencesUtil.getInt(getContext(), "Tag", TOUCH_MATERIAL_KEY) == TOUCH_MATERIAL_CODE) {
            findViewById(R.id.touch_red_dot).setVisibility(GONE);
        }
        if (PreferencesUtil.getInt(getContext(), "Tag", STICKE_MATERIAL_KEY) == STICKE_MATERIAL_CODE) {
            findViewById(R.id.sticker_red_dot).setVisibility(GONE);
        }
        if (PreferencesUtil.getInt(getContext(), "Tag", CANVAS_MATERIAL_KEY) == CANVAS_MATERIAL_CODE) {
            findViewById(R.id.bg_red_dot).setVisibility(GONE);
        }
        if (PreferencesUtil.getInt(getContext(), "Tag", EFFECT_MATERIAL_KEY) == EFFECT_MATERIAL_CODE) {
            findViewById(R.id.effect_red_dot).setVisibility(GONE);
        }
        buttonWidth = (int) (ScreenInfoUtil.screenWidth(getContext()) / 5.5 * 7);
        bottomScroll = findViewById(R.id.bottom_bar_scroll);
        bottomScroll.setMinimumWidth(buttonWidth);
        bottomScroll.setOverScrollMode(OVER_SCROLL_NEVER);
        buttonsLayout = findViewById(R.id.bottom_root_layout);
        buttonsLayout.setMinimumWidth(buttonWidth);
        // The touch label gets the plain default typeface only when the locale string is exactly
        // "ru_RU" (so "ru_UA" still uses TextFont); all other labels get TextFont whenever isChina
        // is false.
        if (!SysConfig.isChina) {
            if (Locale.getDefault().toString().equals("ru_RU")) {
                TextView txt0 = findViewById(R.id.txt_touch);
                txt0.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            } else {
                TextView txt0 = findViewById(R.id.txt_touch);
                txt0.setTypeface(RightVideoApplication.TextFont);
            }
            TextView txt1 = findViewById(R.id.txt_sticker);
            txt1.setTypeface(RightVideoApplication.TextFont);
            TextView txt2 = findViewById(R.id.txt_text);
            txt2.setTypeface(RightVideoApplication.TextFont);
            TextView txt3 = findViewById(R.id.txt_music);
            txt3.setTypeface(RightVideoApplication.TextFont);
            TextView txt4 = findViewById(R.id.txt_bg);
            txt4.setTypeface(RightVideoApplication.TextFont);
            TextView txt5 = findViewById(R.id.txt_edit);
            txt5.setTypeface(RightVideoApplication.TextFont);
            TextView txt6 = findViewById(R.id.txt_group_effect);
            txt6.setTypeface(RightVideoApplication.TextFont);
        }
        // With a 1080 px screen the row is 1374, so this branch runs and each button becomes 196
        // px; the else branch applies only when the truncated row width does not exceed the screen
        // width, and then the row matches the screen.
        if (ScreenInfoUtil.screenWidth(getContext()) < buttonWidth) {
            buttonsLayout.getLayoutParams().width = buttonWidth;
            buttonsLayout.requestLayout();
            bottomBarWidth();
        } else {
            buttonsLayout.getLayoutParams().width = ScreenInfoUtil.screenWidth(getContext());
            buttonsLayout.requestLayout();
        }

        // Runs after the typeface step, so on low-end devices only the touch label's text changes.
        if (RightVideoApplication.isLowPhone) {
            TextView txt0 = findViewById(R.id.txt_touch);
            txt0.setText(R.string.magic);
        }
    }

    /**
     * Also registers l on the frame itself via super. l must not be null, since the four wrappers
     * call it directly; edit, text and music get l unchanged.
     */
    @Override
    public void setOnClickListener(final OnClickListener l) {
        super.setOnClickListener(l);

        findViewById(R.id.btn_edit).setOnClickListener(l);
        findViewById(R.id.btn_touch).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The caller's listener runs on every click; the store-and-hide step below acts
                // only while the stored value still differs from the code, so only the first click
                // does it.
                l.onClick(v);
                if (PreferencesUtil.getInt(getContext(), "Tag", TOUCH_MATERIAL_KEY) != TOUCH_MATERIAL_CODE) {
                    PreferencesUtil.save(getContext(), "Tag", TOUCH_MATERIAL_KEY, TOUCH_MATERIAL_CODE);
                    findViewById(R.id.touch_red_dot).setVisibility(GONE);
                }
            }
        });
        findViewById(R.id.btn_sticker).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                l.onClick(v);
                if (PreferencesUtil.getInt(getContext(), "Tag", STICKE_MATERIAL_KEY) != STICKE_MATERIAL_CODE) {
                    PreferencesUtil.save(getContext(), "Tag", STICKE_MATERIAL_KEY, STICKE_MATERIAL_CODE);
                    findViewById(R.id.sticker_red_dot).setVisibility(GONE);
                }
            }
        });

        findViewById(R.id.btn_text).setOnClickListener(l);
        findViewById(R.id.btn_music).setOnClickListener(l);
        findViewById(R.id.btn_bg).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                l.onClick(v);
                if (PreferencesUtil.getInt(getContext(), "Tag", CANVAS_MATERIAL_KEY) != CANVAS_MATERIAL_CODE) {
                    PreferencesUtil.save(getContext(), "Tag", CANVAS_MATERIAL_KEY, CANVAS_MATERIAL_CODE);
                    findViewById(R.id.bg_red_dot).setVisibility(GONE);
                }
            }
        });
        findViewById(R.id.btn_effect).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                l.onClick(v);
                if (PreferencesUtil.getInt(getContext(), "Tag", EFFECT_MATERIAL_KEY) != EFFECT_MATERIAL_CODE) {
                    PreferencesUtil.save(getContext(), "Tag", EFFECT_MATERIAL_KEY, EFFECT_MATERIAL_CODE);
                    findViewById(R.id.effect_red_dot).setVisibility(GONE);
                }
            }
        });

    }
}
