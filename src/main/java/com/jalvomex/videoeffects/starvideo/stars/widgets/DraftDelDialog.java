/*
 * Shows a delete confirmation built from the draft-delete layout, with a default title, reminder
 * and no/delete labels in the app's text font. Dialog runs onCreate on the first show(), which is
 * where the views are found. The text setters and setOnClickListener therefore work only after
 * that, and callers use the setters to reword the dialog for other items.
 */
package com.jalvomex.videoeffects.starvideo.stars.widgets;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jalvomex.videoeffects.starvideo.stars.R;
import com.jalvomex.videoeffects.starvideo.stars.application.RightVideoApplication;

/**
 * Asks before deleting a draft (or, with other texts, a saved video). btn_exit_ok deletes,
 * btn_exit_cancel keeps it.
 */
public class DraftDelDialog extends Dialog {
    /**
     * Kept as fields, unlike in DraftBadDialog, so that the title and reminder can be replaced
     * after creation.
     */
    private TextView txt_exit_title, txt_exit_reminder, txt_exit_cancel, txt_exit_ok;
    private FrameLayout btn_exit_ok, btn_exit_cancel;

    public DraftDelDialog(Context context) {
        super(context, R.style.dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_draft_del);
        txt_exit_title = findViewById(R.id.txt_exit_title);
        txt_exit_reminder = findViewById(R.id.txt_exit_reminder);
        txt_exit_cancel = findViewById(R.id.txt_exit_cancel);
        txt_exit_ok = findViewById(R.id.txt_exit_ok);
        btn_exit_ok = findViewById(R.id.btn_exit_ok);
        btn_exit_cancel = findViewById(R.id.btn_exit_cancel);
        txt_exit_title.setText(R.string.draft_del_title);
        txt_exit_reminder.setText(R.string.draft_del_reminder);
        txt_exit_cancel.setText(R.string.studio_dialog_no);
        txt_exit_ok.setText(R.string.draft_delete);
        txt_exit_title.setTypeface(RightVideoApplication.TextFont);
        txt_exit_reminder.setTypeface(RightVideoApplication.TextFont);
        txt_exit_cancel.setTypeface(RightVideoApplication.TextFont);
        txt_exit_ok.setTypeface(RightVideoApplication.TextFont);
    }

    /**
     * One listener for both buttons; it tells them apart by id. Valid after show().
     */
    public void setOnClickListener(View.OnClickListener listener) {
        btn_exit_ok.setOnClickListener(listener);
        btn_exit_cancel.setOnClickListener(listener);
    }

    /**
     * Overwrites the default title set in onCreate; called before the first show(), the field is
     * still null and this throws a NullPointerException.
     */
    public void setTitleContext(String text) {
        txt_exit_title.setText(text);
    }

    /**
     * The same rule as setTitleContext applies: call it after show(), or there is no view to set
     * yet.
     */
    public void setReminderContext(String text) {
        txt_exit_reminder.setText(text);
    }
}
