/*
 * A bottom tab bar for editing animated text, with edit, color, font, animation, spacing and back
 * buttons. Every button tap goes to one listener, which tells the buttons apart by view id. The
 * color, font, animation and spacing tabs also move the highlight to themselves. hideButtonSelects
 * returns every tab to its normal icon and gray text, then the chosen tab gets its pressed icon
 * and the colour 0xffff00ca, so exactly one of those four tabs looks selected at a time. The bar
 * starts with the color tab highlighted.
 */
package com.jalvomex.videoeffects.starvideo.stars.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvomex.videoeffects.starvideo.stars.R;
import com.jalvomex.videoeffects.starvideo.stars.application.RightVideoApplication;

/**
 * Anim Text bottom bar
 */
public class AnimTextBottomView extends FrameLayout {

    /**
     * imgEdit and txtEdit belong to the edit button, which hideButtonSelects resets but which is
     * never shown as pressed.
     */
    private ImageView imgEdit, imgColor, imgFont, imgAnim, imgSpacing;
    private TextView txtEdit, txtColor, txtSpacing, txtFont, txtAnim;


    public AnimTextBottomView(Context context) {
        super(context);
        iniView();
    }


    /**
     * Clears the highlight from all five tabs. Callers set the pressed state afterwards, so the
     * order must stay reset-then-press or the new highlight would be wiped.
     */
    private void hideButtonSelects() {
        imgColor.setImageResource(R.mipmap.img_text_color);
        imgSpacing.setImageResource(R.mipmap.img_text_spacing);
        imgFont.setImageResource(R.mipmap.img_text_font);
        imgAnim.setImageResource(R.mipmap.img_text_anim);
        imgEdit.setImageResource(R.mipmap.img_text_input);
        txtColor.setTextColor(0xff333333);
        txtEdit.setTextColor(0xff333333);
        txtSpacing.setTextColor(0xff333333);
        txtFont.setTextColor(0xff333333);
        txtAnim.setTextColor(0xff333333);
    }

    private void iniView() {
        LayoutInflater mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mInflater.inflate(R.layout.view_anim_text_bottom, this, true);

        txtEdit = findViewById(R.id.tv_reedit);
        txtEdit.setTypeface(RightVideoApplication.TextFont);
        txtColor = findViewById(R.id.tv_color);
        txtColor.setTypeface(RightVideoApplication.TextFont);
        txtFont = findViewById(R.id.tv_font);
        txtFont.setTypeface(RightVideoApplication.TextFont);
        txtAnim = findViewById(R.id.tv_anim);
        txtAnim.setTypeface(RightVideoApplication.TextFont);
        txtSpacing = findViewById(R.id.tv_spacing);
        txtSpacing.setTypeface(RightVideoApplication.TextFont);

        imgEdit = findViewById(R.id.image_key);
        imgColor = findViewById(R.id.image_color);
        imgFont = findViewById(R.id.image_typeface);
        imgAnim = findViewById(R.id.image_anim);
        imgSpacing = findViewById(R.id.image_setting);

        hideButtonSelects();

        // Starts with color selected, matching the color panel that AnimTextStyleView.firstSelect
        // opens.
        imgColor.setImageResource(R.mipmap.img_text_color_pressed);
        txtColor.setTextColor(0xffff00ca);
    }


    /**
     * Wires each child button to the given listener and passes it the child view, not this bar, so
     * the caller can switch on the child's id. The listener is called without a null check, so it
     * must be non-null.
     */
    @Override
    public void setOnClickListener(OnClickListener listener) {
        super.setOnClickListener(listener);
        // Edit and back forward the tap but leave the highlight where it is.
        findViewById(R.id.bottom_key).setOnClickListener(v -> {
                    listener.onClick(v);
                }

        );
        findViewById(R.id.bottom_anim).setOnClickListener(v -> {
                    listener.onClick(v);
                    hideButtonSelects();
                    imgAnim.setImageResource(R.mipmap.img_text_anim_pressed);
                    txtAnim.setTextColor(0xffff00ca);
                }

        );
        // The listener runs before the highlight changes. For example, tapping color after font
        // first calls the listener with bottom_color, then resets all tabs and marks color as
        // pressed.
        findViewById(R.id.bottom_color).setOnClickListener(v -> {
                    listener.onClick(v);

                    hideButtonSelects();
                    imgColor.setImageResource(R.mipmap.img_text_color_pressed);
                    txtColor.setTextColor(0xffff00ca);
                }

        );
        findViewById(R.id.bottom_typeface).setOnClickListener(v -> {
                    listener.onClick(v);

                    hideButtonSelects();
                    imgFont.setImageResource(R.mipmap.img_text_font_pressed);
                    txtFont.setTextColor(0xffff00ca);
                }

        );
        findViewById(R.id.bottom_setting).setOnClickListener(v -> {
                    listener.onClick(v);
                    hideButtonSelects();
                    imgSpacing.setImageResource(R.mipmap.img_text_spacing_pressed);
                    txtSpacing.setTextColor(0xffff00ca);
                }

        );
        findViewById(R.id.bottom_back).setOnClickListener(v -> {
                    listener.onClick(v);

                }
        );
    }

    /**
     * Lets the bar be inflated from XML, which is how AnimTextStyleView gets it from its layout.
     */
    public AnimTextBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        iniView();
    }

}
