package com.jalvomex.videoeffects.starvideo.stars.widgets;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jalvomex.videoeffects.starvideo.stars.R;
import com.jalvomex.videoeffects.starvideo.stars.application.RightVideoApplication;

import mobi.alriro.ffplayerlib.part.VideoPart;

/**
 * Edit panel of a video part: back, cut, speed, copy, delete, mirror and rotate. The owner's click
 * listener gets every button and tells them apart by id. Cut works only while the owner enables it
 * (the playhead inside this part); with a single part, delete is disabled.
 */
public class VideoEditBottomView extends FrameLayout {
    private static final int[] BUTTON_IDS = {R.id.img_edit_back, R.id.btn_cut, R.id.btn_time_fx,
            R.id.btn_copy, R.id.btn_delete, R.id.btn_mirror, R.id.btn_rotate};
    private VideoPart videoPart;
    private View btnCut;

    public VideoEditBottomView(Context context, boolean isSinglePart) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_video_edit_bottom, this, true);
        for (int id : BUTTON_IDS) {
            ((TextView) findViewById(id)).setTypeface(RightVideoApplication.TextFont);
        }
        btnCut = findViewById(R.id.btn_cut);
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

    /** A disabled cut button is dimmed and takes no clicks. */
    public void changeCutEnable(boolean enable) {
        btnCut.setEnabled(enable);
        btnCut.setAlpha(enable ? 1f : 0.4f);
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        super.setOnClickListener(l);
        for (int id : BUTTON_IDS) {
            findViewById(id).setOnClickListener(l);
        }
    }
}
