package com.jalvomex.videoeffects.starvideo.stars.widgets;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jalvomex.videoeffects.starvideo.stars.R;
import com.jalvomex.videoeffects.starvideo.stars.application.RightVideoApplication;

import mobi.alriro.ffplayerlib.part.VideoPart;

/**
 * Edit panel of a photo part: back, duration, copy, delete, mirror and rotate. The owner's click
 * listener gets every button and tells them apart by id. With a single part, delete is disabled.
 */
public class PhotoEditBottomView extends FrameLayout {
    private static final int[] BUTTON_IDS = {R.id.img_edit_back, R.id.btn_time, R.id.btn_copy,
            R.id.btn_delete, R.id.btn_mirror, R.id.btn_rotate};
    private VideoPart videoPart;

    public PhotoEditBottomView(Context context, boolean isSinglePart) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_photo_edit_bottom, this, true);
        for (int id : BUTTON_IDS) {
            ((TextView) findViewById(id)).setTypeface(RightVideoApplication.TextFont);
        }
        if (isSinglePart) {
            findViewById(R.id.btn_delete).setEnabled(false);
            findViewById(R.id.btn_delete).setAlpha(0.4f);
        }
    }

    public void setVideoPart(VideoPart videoPart) {
        this.videoPart = videoPart;
    }

    public VideoPart getVideoPart() {
        return videoPart;
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        super.setOnClickListener(l);
        for (int id : BUTTON_IDS) {
            findViewById(id).setOnClickListener(l);
        }
    }
}
