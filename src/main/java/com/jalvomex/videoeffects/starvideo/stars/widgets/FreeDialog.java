/*
 * Dialog with a custom style whose content is inflated in onCreate, sized in density-independent
 * pixels and given the application's shared typeface. The views are only looked up in onCreate, so
 * setNameContext and setOnClickListener need the dialog to have been shown first; before that
 * their fields are still null. A single click listener serves the two option rows and the close
 * icon, so it has to tell them apart by view.
 */
package com.jalvomex.videoeffects.starvideo.stars.widgets;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvomex.videoeffects.starvideo.stars.R;
import com.jalvomex.videoeffects.starvideo.stars.application.RightVideoApplication;

import java.util.Locale;

import mobi.alriro.lib.sysutillib.ScreenInfoUtil;

public class FreeDialog extends Dialog {
    private Context context;


    private RelativeLayout clearPro;
    private RelativeLayout freeGet;
    private ImageView imgCancel;

    private TextView tvEnd;
    private TextView tvContent;

    public FreeDialog(Context context) {
        super(context, R.style.dialog);
        this.context = context;

    }

    private void initLayout() {
        View view = LayoutInflater.from(context).inflate(R.layout.view_free_pro, null);

        //dialog宽高
        String language = Locale.getDefault().getLanguage();
        // Language codes containing ru or in get a 270dp-tall content area instead of 260dp, while
        // the width stays 294dp either way. Substring matching means any language code holding
        // those letters qualifies.
        if (language.contains("ru") || language.contains("in")) {
            addContentView(view, new ViewGroup.LayoutParams(ScreenInfoUtil.dip2px(context, 294.0F), ScreenInfoUtil.dip2px(context, 270.0F)));
        } else {
            addContentView(view, new ViewGroup.LayoutParams(ScreenInfoUtil.dip2px(context, 294.0F), ScreenInfoUtil.dip2px(context, 260.0F)));
        }

        //dialog控件
        freeGet = findViewById(R.id.get_water_pro_rl);
        clearPro = findViewById(R.id.get_water_free_rl);
        imgCancel = findViewById(R.id.img_cancel);

        // Must follow addContentView, because findViewById only finds views once the content is
        // attached.
        setTypeface();

        tvEnd = findViewById(R.id.tv_end);

        String inYourVideo = context.getResources().getString(R.string.in_your_video);
        String watchAd = context.getResources().getString(R.string.watch_ad);
        // The two strings are joined with no separator, so any spacing has to come from the
        // resources themselves.
        String tvEndStr = inYourVideo + watchAd;
        tvEnd.setText(tvEndStr);

        tvContent = findViewById(R.id.tv_content);

    }

    /**
     * Applies RightVideoApplication.TextFont to six text views of the inflated layout, including
     * tv_content and tv_end, which the caller later fills.
     */
    private void setTypeface() {
        TextView tv_dialog_video_free_ = findViewById(R.id.tv_dialog_video_free);
        tv_dialog_video_free_.setTypeface(RightVideoApplication.TextFont);

        TextView txt_water_tips_ = findViewById(R.id.txt_water_tips);
        txt_water_tips_.setTypeface(RightVideoApplication.TextFont);

        TextView txt_free_remove_ = findViewById(R.id.txt_free_remove);
        txt_free_remove_.setTypeface(RightVideoApplication.TextFont);

        TextView tv_top_ = findViewById(R.id.tv_top);
        tv_top_.setTypeface(RightVideoApplication.TextFont);

        TextView tv_content_ = findViewById(R.id.tv_content);
        tv_content_.setTypeface(RightVideoApplication.TextFont);

        TextView tv_end_ = findViewById(R.id.tv_end);
        tv_end_.setTypeface(RightVideoApplication.TextFont);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initLayout();
    }

    public void setNameContext(String name) {
        tvContent.setText(name);
    }

    public void setOnClickListener(View.OnClickListener listener) {
        freeGet.setOnClickListener(listener);
        clearPro.setOnClickListener(listener);
        imgCancel.setOnClickListener(listener);
    }

}
