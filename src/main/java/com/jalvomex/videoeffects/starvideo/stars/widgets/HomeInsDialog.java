/*
 * A dialog with a title and two text buttons whose text, typeface and click handlers are set by
 * the caller. Dialog runs onCreate when it is first created or shown, which is when the three
 * views are bound. The setters therefore have to run after that; called earlier, they would use
 * null fields.
 */
package com.jalvomex.videoeffects.starvideo.stars.widgets;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jalvomex.videoeffects.starvideo.stars.R;

public class HomeInsDialog extends Dialog {
    /**
     * Bound in onCreate; null until the dialog has been created.
     */
    private TextView txt_exit_cancel, txt_exit_ok, txt_exit_title;

    public HomeInsDialog(Context context) {
        super(context, R.style.dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_instagram);

        txt_exit_title = findViewById(R.id.txt_exit_title);

        txt_exit_cancel = findViewById(R.id.txt_exit_cancel);
        txt_exit_ok = findViewById(R.id.txt_exit_ok);
    }

    /**
     * id is a string resource id that is passed to TextView.setText.
     */
    public void setBtnCancelListener(int id, Typeface typeface, View.OnClickListener listener) {
        this.txt_exit_cancel.setText(id);
        this.txt_exit_cancel.setTypeface(typeface);
        this.txt_exit_cancel.setOnClickListener(listener);
    }

    public void setBtnOkListener(int id, Typeface typeface, View.OnClickListener listener) {
        this.txt_exit_ok.setText(id);
        this.txt_exit_ok.setTypeface(typeface);
        this.txt_exit_ok.setOnClickListener(listener);
    }

    /**
     * Sets only the title; the dialog's layout supplies any other text.
     */
    public void setExitTitle(int id, Typeface typeface) {
        this.txt_exit_title.setText(id);
        this.txt_exit_title.setTypeface(typeface);
    }
}
