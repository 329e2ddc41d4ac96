/*
 * Builds a two-button dialog from the shared draft-delete layout, swapping in the bad-draft title,
 * reminder and button labels, all in the app's text font. Dialog runs onCreate on the first
 * show(), which is where the views are looked up, so a caller shows the dialog first and then
 * attaches one click listener.
 */
package com.jalvomex.videoeffects.starvideo.stars.widgets;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jalvomex.videoeffects.starvideo.stars.R;
import com.jalvomex.videoeffects.starvideo.stars.application.RightVideoApplication;

/**
 * Tells that a draft can no longer be opened. btn_exit_ok keeps it, btn_exit_cancel deletes it.
 */
public class DraftBadDialog extends Dialog {
    /**
     * Stays null until onCreate runs; the text views are not kept because their texts never change
     * after creation.
     */
    private View btn_exit_ok, btn_exit_cancel;

    public DraftBadDialog(Context context) {
        super(context, R.style.dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_draft_del);
        TextView title = findViewById(R.id.txt_exit_title);
        TextView reminder = findViewById(R.id.txt_exit_reminder);
        TextView cancel = findViewById(R.id.txt_exit_cancel);
        TextView ok = findViewById(R.id.txt_exit_ok);
        title.setText(R.string.draft_bad_title);
        reminder.setText(R.string.draft_bad_reminder);
        // The layout is shared with DraftDelDialog, but here the ok button carries the keep label
        // and the cancel button the delete label.
        ok.setText(R.string.draft_bad_keep);
        cancel.setText(R.string.draft_delete);
        title.setTypeface(RightVideoApplication.TextFont);
        reminder.setTypeface(RightVideoApplication.TextFont);
        cancel.setTypeface(RightVideoApplication.TextFont);
        ok.setTypeface(RightVideoApplication.TextFont);
        btn_exit_ok = findViewById(R.id.btn_exit_ok);
        btn_exit_cancel = findViewById(R.id.btn_exit_cancel);
    }

    /**
     * One listener for both buttons; it tells them apart by id. Valid after show().
     */
    public void setOnClickListener(View.OnClickListener listener) {
        btn_exit_ok.setOnClickListener(listener);
        btn_exit_cancel.setOnClickListener(listener);
    }
}
