package com.jalvomex.videoeffects.starvideo.stars.widgets;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jalvomex.videoeffects.starvideo.stars.R;
import com.jalvomex.videoeffects.starvideo.stars.application.RightVideoApplication;

/**
 * Asks before a trim that sets a sped-up or slowed-down video back to normal speed. btn_exit_ok
 * goes on, btn_exit_cancel keeps the speed.
 */
public class RemoveTimeFXDialog extends Dialog {
    private View btn_exit_ok, btn_exit_cancel;

    public RemoveTimeFXDialog(Context context) {
        super(context, R.style.dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_draft_del);
        int[] texts = {R.id.txt_exit_title, R.string.remove_time_fx_title, R.id.txt_exit_reminder, R.string.remove_time_fx_reminder,
                R.id.txt_exit_cancel, R.string.edit_cancel, R.id.txt_exit_ok, R.string.edit_ok};
        for (int i = 0; i < texts.length; i += 2) {
            TextView text = findViewById(texts[i]);
            text.setText(texts[i + 1]);
            text.setTypeface(RightVideoApplication.TextFont);
        }
        btn_exit_ok = findViewById(R.id.btn_exit_ok);
        btn_exit_cancel = findViewById(R.id.btn_exit_cancel);
    }

    /** One listener for both buttons; it tells them apart by id. Valid after show(). */
    public void setOnClickListener(View.OnClickListener listener) {
        btn_exit_ok.setOnClickListener(listener);
        btn_exit_cancel.setOnClickListener(listener);
    }
}
