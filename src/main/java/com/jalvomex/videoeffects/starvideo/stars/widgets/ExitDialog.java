/*
 * Builds a confirmation dialog with the dialog style. onCreate inflates the exit layout, looks up
 * the reminder, title and two button views, and sets the application-wide text font on the four
 * text views. The setters and setOnClickListener use those views, so they work only after onCreate
 * has run, that is after the dialog has been created or shown. Before that the fields are null.
 */
package com.jalvomex.videoeffects.starvideo.stars.widgets;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvomex.videoeffects.starvideo.stars.R;
import com.jalvomex.videoeffects.starvideo.stars.activity.SysConfig;
import com.jalvomex.videoeffects.starvideo.stars.application.RightVideoApplication;

import mobi.alriro.lib.sysutillib.ScreenInfoUtil;

public class ExitDialog extends Dialog {
    private TextView exitReminderText;
    private TextView txt_exit_title,txt_exit_cancel,txt_exit_ok;
    private FrameLayout btn_exit_ok,btn_exit_cancel;
    public ExitDialog(Context context) {
        super(context, R.style.dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_video_exit);
        exitReminderText = findViewById(R.id.txt_exit_reminder);
        txt_exit_title = findViewById(R.id.txt_exit_title);
        txt_exit_cancel = findViewById(R.id.txt_exit_cancel);
        txt_exit_ok = findViewById(R.id.txt_exit_ok);
        btn_exit_ok = findViewById(R.id.btn_exit_ok);
        btn_exit_cancel = findViewById(R.id.btn_exit_cancel);
        exitReminderText.setTypeface(RightVideoApplication.TextFont);
        txt_exit_title.setTypeface(RightVideoApplication.TextFont);
        txt_exit_cancel.setTypeface(RightVideoApplication.TextFont);
        txt_exit_ok.setTypeface(RightVideoApplication.TextFont);
        // With this flag set, the title gets a fixed width of 200 passed through ScreenInfoUtil.dip2px and is
        // centered.
        if (SysConfig.isChina) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ScreenInfoUtil
                    .dip2px(getContext(), 200), ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER;
            txt_exit_title.setLayoutParams(layoutParams);
        }

    }

    /**
     * One listener serves both the OK and the cancel button, so it must tell them apart by the
     * clicked view, for example by its id.
     */
    public void setOnClickListener(View.OnClickListener listener){
        btn_exit_ok.setOnClickListener(listener);
        btn_exit_cancel.setOnClickListener(listener);
    }

    /**
     * Replaces the reminder body text; the title has its own setter below.
     */
    public void setReminderContext(String text){
        exitReminderText.setText(text);
    }

    public void setTitleContext(String text){
        txt_exit_title.setText(text);
    }

}
