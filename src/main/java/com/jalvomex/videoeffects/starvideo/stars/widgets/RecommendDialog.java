/*
 * Shows the recommendation layout with two buttons: cancel dismisses, and get opens the other
 * app's store page by its package name and then dismisses.
 */
package com.jalvomex.videoeffects.starvideo.stars.widgets;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.jalvomex.videoeffects.starvideo.stars.R;

/**
 * Recommends another app of the maker; "get it" opens its store page. Type 1 (the only one used)
 * is the vlog editor.
 */
public class RecommendDialog extends Dialog {
    private static final String VLOG_PACKAGE = "videoeditor.vlogeditor.youtubevlog.vlogstar";
    private int type;

    public RecommendDialog(Context context, int type) {
        super(context, R.style.dialog);
        this.type = type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_recommend);
        findViewById(R.id.btn_recommend_cancel).setOnClickListener(v -> dismiss());
        findViewById(R.id.btn_recommend_get).setOnClickListener(v -> {
            // ACTION_VIEW on the web address lets the system pick which app shows the store page.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + VLOG_PACKAGE));
            // startActivity throws when no app handles the intent; it is caught so the dialog
            // still closes.
            try {
                getContext().startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
            dismiss();
        });
    }
}
