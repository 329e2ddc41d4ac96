/*
 * Shows a dialog asking the user to watch an ad for a locked resource, and hands the user's choice
 * to a WatchAdinterface listener. The constructor stores the resource, onCreate builds the layout,
 * and initLayout picks the message by asking four resource managers which one holds the resource.
 * The two buttons only notify the listener. Nothing in this class dismisses the dialog, so the
 * listener decides what happens next.
 */
package com.jalvomex.videoeffects.starvideo.stars.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jalvomex.videoeffects.starvideo.stars.R;
import com.jalvomex.videoeffects.starvideo.stars.application.RightVideoApplication;
import com.jalvomex.videoeffects.starvideo.stars.resources.bg.BgImageManager;
import com.jalvomex.videoeffects.starvideo.stars.resources.effect.FilterItemMananger;
import com.jalvomex.videoeffects.starvideo.stars.resources.effect.FrameItemMananger;
import com.jalvomex.videoeffects.starvideo.stars.resources.touch.TouchAnimManager;

import mobi.alriro.lib.resource.WBRes;
import mobi.alriro.lib.resource.buy.BuyMaterial;

public class WatchAdDialog extends Dialog {
    private WatchAdinterface watchAdlister;
    private TextView topText;
    private TextView textView;
    private WBRes wbRes;
    private Context context;
    private BuyMaterial buyMaterial;

    /**
     * wbRes must be non-null, because its purchase material is read here at construction.
     */
    public WatchAdDialog(Context context, int themeResId, WBRes wbRes) {
        super(context, themeResId);
        this.wbRes = wbRes;
        this.context = context;
        buyMaterial = wbRes.getBuyMaterial();
    }

    /**
     * Runs from onCreate, so the views exist only once the dialog has been created, for example by
     * show().
     */
    private void initLayout() {
        setContentView(R.layout.dialog_cancel_watermark);
        topText = findViewById(R.id.top_text);
        // The listener field is read at tap time, so setWatchAdlister may be called before or
        // after the dialog is shown. With no listener a tap does nothing.
        findViewById(R.id.txt_cancel_agree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (watchAdlister != null) watchAdlister.onClickWatchAd();
            }
        });
        findViewById(R.id.txt_cancel_break).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (watchAdlister != null) watchAdlister.onClickCancelAd();
            }
        });
        topText.setTypeface(RightVideoApplication.TextFont);
        ((TextView) findViewById(R.id.txt_cancel_agree)).setTypeface(RightVideoApplication.TextFont);
        ((TextView) findViewById(R.id.txt_cancel_break)).setTypeface(RightVideoApplication.TextFont);
        textView = findViewById(R.id.text_view);
        textView.setTypeface(RightVideoApplication.TextFont);
        TouchAnimManager touchAnimManager = TouchAnimManager.getInstance(context);
        FrameItemMananger frameItemManager = FrameItemMananger.getInstance(context);
        FilterItemMananger filterItemManager = FilterItemMananger.getInstance(context);
        BgImageManager bgImageManager = BgImageManager.getInstance(context);
        // Managers are checked in the order touch, filter, frame, background, and the first match
        // wins. If none holds the resource, text_view keeps whatever text the layout gives it.
        if (touchAnimManager.contains(wbRes)) {
            textView.setText(R.string.watch_ad_touch_title);
        } else if (filterItemManager.contains(wbRes)) {
            textView.setText(R.string.watch_ad_effect_title);
        } else if (frameItemManager.contains(wbRes)) {
            textView.setText(R.string.watch_ad_frame_title);
        } else if (bgImageManager.contains(wbRes)) {
            textView.setText(R.string.watch_ad_bg_title);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initLayout();
    }

    @Override
    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        // The lambda does the null check, so passing null installs a listener that does nothing
        // rather than clearing the previous one.
        super.setOnDismissListener(di -> {
            if (listener != null) listener.onDismiss(di);
        });
    }

    public void setWatchAdlister(WatchAdinterface watchAdlister) {
        this.watchAdlister = watchAdlister;
    }

    public interface WatchAdinterface {
        void onClickWatchAd();

        void onClickCancelAd();
    }
}
