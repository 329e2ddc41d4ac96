package com.jalvomex.videoeffects.starvideo.stars.widgets;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvomex.videoeffects.starvideo.stars.R;
import com.jalvomex.videoeffects.starvideo.stars.application.RightVideoApplication;

/**
 * Asked when the watermark on the preview is tapped: remove it by watching an ad, or keep it. The
 * views exist once the dialog is shown, so setOnClickListener goes after show().
 */
public class WaterDialog extends Dialog {
    private RelativeLayout proLayout;
    private RelativeLayout freeLayout;
    private ImageView imgCancel;

    public WaterDialog(Context context) {
        super(context, R.style.dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_water);
        proLayout = findViewById(R.id.get_water_pro_rl);
        freeLayout = findViewById(R.id.get_water_free_rl);
        imgCancel = findViewById(R.id.img_cancel);
        ((TextView) findViewById(R.id.txt_water_title)).setTypeface(RightVideoApplication.TextFont);
        ((TextView) findViewById(R.id.txt_water_pro)).setTypeface(RightVideoApplication.TextFont);
        ((TextView) findViewById(R.id.txt_water_free)).setTypeface(RightVideoApplication.TextFont);
    }

    /**
     * One listener serves the three views; it tells them apart by view id.
     */
    public void setOnClickListener(View.OnClickListener listener) {
        proLayout.setOnClickListener(listener);
        freeLayout.setOnClickListener(listener);
        imgCancel.setOnClickListener(listener);
    }
}
