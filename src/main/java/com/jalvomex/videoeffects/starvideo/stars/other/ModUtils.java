package com.jalvomex.videoeffects.starvideo.stars.other;

import android.content.Context;
import android.widget.TextView;

import com.jalvomex.videoeffects.starvideo.stars.application.RightVideoApplication;

/**
 * Finds layouts and view ids by their names at run time and applies the app font.
 */
public class ModUtils {

    public static int getIdLayout(Context context, String name) {
        return context.getResources().getIdentifier(name, "layout", context.getPackageName());
    }

    public static int findViewId(Context context, String name) {
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }

    public static void setFontForTextView(Context context, TextView textView) {
        textView.setTypeface(RightVideoApplication.TextFont);
    }
}
