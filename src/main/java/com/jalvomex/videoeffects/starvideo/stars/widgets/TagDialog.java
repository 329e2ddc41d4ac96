/*
 * Shows a tag dialog whose editable text starts as defaultTag and whose box is sized from the
 * screen width. The box appears 100 ms after construction through a growing circular clip radius;
 * endAnimation shrinks the radius and then hides the box. getTag returns the edited text. One
 * click listener is shared by the whole view, the root layout and the copy button.
 */
package com.jalvomex.videoeffects.starvideo.stars.widgets;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jalvomex.videoeffects.starvideo.stars.R;
import com.jalvomex.videoeffects.starvideo.stars.application.RightVideoApplication;

import mobi.alriro.lib.sysutillib.ScreenInfoUtil;
import mobi.alriro.lib.view.layout.ZoomCircleLayout;

public class TagDialog extends FrameLayout {

    public static String defaultTag = "@example_studio\n" +
            "@example_account #videoeditor #funimate \n" +
            "#musically #videooftheday\n" +
            "#video #love #bestoftheday\n" +
            "#happiness #cool #family\n" +
            "#like4like #followme";

    private FrameLayout btnCopy;
    private EditText content;
    private ZoomCircleLayout dialogContent;
    public TagDialog(Context context) {
        this(context,null);
    }

    public TagDialog(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public TagDialog(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout();

    }

    private void initLayout() {
        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.layout_tag_dialog,this,true);

        TextView txtTitle = findViewById(R.id.txt_dialog_title);

        content = findViewById(R.id.txt_dialog_content);
        content.setText(defaultTag);
        // Puts the cursor after the last character of the preset text.
        content.setSelection(defaultTag.length());

        TextView txtCopy = findViewById(R.id.txt_dialog_copy);
        dialogContent=findViewById(R.id.content);
        btnCopy = findViewById(R.id.btn_dialog_copy);
        txtTitle.setTypeface(RightVideoApplication.TextFont);
        content.setTypeface(RightVideoApplication.TextFont);
        txtCopy.setTypeface(RightVideoApplication.TextFont);


        FrameLayout.LayoutParams params= (LayoutParams) dialogContent.getLayoutParams();

        // Box width is 0.806 of the screen and height 1.1034 of that width: 1080 px gives 870 by
        // 959.
        params.width= (int) (ScreenInfoUtil.screenWidth(getContext())*0.806f);
        params.height= (int) (params.width*1.1034f);
        dialogContent.setLayoutParams(params);
        dialogContent.setClipOutLines(true);
        // Giving a View a listener, even null, makes it clickable, so taps inside the box stop
        // there and do not reach root_dialog's listener.
        dialogContent.setOnClickListener(null);
        // The centre is worked out from the unrounded width: for 1080 px it is (435, 480).
        dialogContent.setCenter((int) (ScreenInfoUtil.screenWidth(getContext())*0.806f)/2, (int) (ScreenInfoUtil.screenWidth(getContext())*0.806f*1.1034f)/2);

        // A Handler built with no arguments uses the calling thread's Looper, so the constructor
        // must run on a thread that has one, such as the UI thread.
        Handler handler=new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startAnimation();
            }
        },100);

    }


    private void startAnimation() {
        dialogContent.setVisibility(VISIBLE);
        // Radius grows from 0 to 1.2 times the ScreenInfoUtil.screenWidth value over getDelay() ms.
        ValueAnimator valueAnimator=ValueAnimator.ofInt(0, (int) (ScreenInfoUtil.screenWidth(getContext())*1.2f));
        valueAnimator.setDuration(getDelay());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value= (int) animation.getAnimatedValue();
                dialogContent.setClipRadius(value);
            }
        });
        valueAnimator.setTarget(dialogContent);
        valueAnimator.start();
    }

    public void endAnimation() {
        // Mirrors startAnimation from the full radius down to 0 over the same getDelay() time.
        ValueAnimator valueAnimator=ValueAnimator.ofInt((int) (ScreenInfoUtil.screenWidth(getContext())*1.2f),0);
        valueAnimator.setDuration(getDelay());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value= (int) animation.getAnimatedValue();
                dialogContent.setClipRadius(value);
            }
        });

        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Hides the box once the radius reaches 0.
                dialogContent.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        valueAnimator.setTarget(dialogContent);
        valueAnimator.start();
    }

    /**
     * Duration in ms of both the opening and the closing animation.
     */
    public int getDelay(){
        return 500;
    }

    /**
     * Overrides View.getTag with a String return type, so callers get the edited text, not a value
     * stored by setTag.
     */
    @Override
    public String getTag(){
        return content.getText().toString();
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        // The same listener gets clicks from this view, root_dialog and the copy button; it must
        // tell them apart by the view it is given.
        super.setOnClickListener(l);
        View view=findViewById(R.id.root_dialog);
        view.setOnClickListener(l);
        btnCopy.setOnClickListener(l);
    }
}
