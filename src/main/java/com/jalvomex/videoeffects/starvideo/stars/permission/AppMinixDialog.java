/*
 * Shows a full-screen, title-less prompt whose layout and views are found by resource name at run
 * time, and passes grant and later clicks to an AppMinixDialogListener. Callers set the listener,
 * call show(), and only then set the message texts, because the views are looked up in onCreate,
 * which the dialog runs when it is first shown or created. The dialog cannot be cancelled, so it
 * stays open until the listener dismisses it.
 */
package com.jalvomex.videoeffects.starvideo.stars.permission;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

public class AppMinixDialog extends Dialog implements View.OnClickListener{

    private AppMinixDialogListener listener;
    /**
     * Resource ids resolved in onCreate; onClick compares the clicked view's id against them.
     */
    private int viewGrantId,viewLaterId;
    private Button mGrantButton;
    private TextView mTextMessage;

    public AppMinixDialog(Context context) {
        super(context);
    }

    public AppMinixDialog setListener(AppMinixDialogListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before setContentView, since Android refuses window feature requests once
        // content has been set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(getContext().getResources().getIdentifier("appmix_dialog","layout", getContext().getPackageName()));

        viewGrantId = getContext().getResources().getIdentifier("grant_button","id", getContext().getPackageName());
        viewLaterId = getContext().getResources().getIdentifier("later_button","id", getContext().getPackageName());

        findViewById(viewGrantId).setOnClickListener(this);
        mGrantButton = findViewById(viewGrantId);
        mGrantButton.setOnClickListener(this);
        findViewById(viewLaterId).setOnClickListener(this);

        mTextMessage = findViewById(getContext().getResources().getIdentifier("text_message","id", getContext().getPackageName()));

        // Back presses and outside touches do not close it; it closes only if the listener
        // dismisses it.
        setCancelable(false);
    }

    /**
     * Throws if called before onCreate has run, because mTextMessage is still null then.
     */
    public AppMinixDialog setTextMessage(String message){
        mTextMessage.setText(message);
        return this;
    }

    public AppMinixDialog setGrantButtonMessage(String message){
        mGrantButton.setText(message);
        return this;
    }

    @Override
    public void onClick(View v) {
        // With no listener set, clicks do nothing and the dialog stays on screen.
        if (v.getId() == viewGrantId && listener != null){
            listener.onGrant(this);
        } else if (v.getId() == viewLaterId && listener != null){
            listener.onLater(this);
        }
    }

    @Override
    public void show() {

        try {
            // A fully transparent window background lets the layout's own shape show; any failure
            // is printed and showing continues.
            getWindow().setBackgroundDrawable(new ColorDrawable(0));
        }catch (Exception e){
            e.printStackTrace();
        }

        super.show();

        try {
            // Applied after super.show() so the size is set on the window once it is shown.
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
