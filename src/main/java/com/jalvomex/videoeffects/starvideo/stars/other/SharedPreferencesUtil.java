/*
 * Stores and reads on/off flags, keyed by tag, in one private preferences file.
 */
package com.jalvomex.videoeffects.starvideo.stars.other;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Boolean tags kept in the app's preferences.
 */
public class SharedPreferencesUtil {
    private static final String PREFS_NAME = "tag_enable";

    public static void setTagEnable(Context context, String tag, boolean enable) {
        // apply writes to disk in the background, but the new value is visible to isTagEnable at
        // once.
        getPrefs(context).edit().putBoolean(tag, enable).apply();
    }

    public static boolean isTagEnable(Context context, String tag, boolean defValue) {
        // defValue is returned until the tag has been set.
        return getPrefs(context).getBoolean(tag, defValue);
    }

    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
