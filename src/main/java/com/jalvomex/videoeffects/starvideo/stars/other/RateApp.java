package com.jalvomex.videoeffects.starvideo.stars.other;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.jalvomex.videoeffects.starvideo.stars.R;

/**
 * Rate dialog: "Rate now" opens the app's store page. isFinish closes the activity once the dialog
 * is gone.
 */
public class RateApp {
    private static final String PREFS_NAME = "rate_app";
    private static final String KEY_COUNT = "count";
    private static final String KEY_RATED = "rated";

    /**
     * Counts the calls and shows the dialog from the times-th call on, until the user has rated.
     */
    public static void showRateLater(Activity activity, int times, boolean isFinish) {
        SharedPreferences prefs = activity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        int count = prefs.getInt(KEY_COUNT, 0) + 1;
        prefs.edit().putInt(KEY_COUNT, count).apply();
        if (count >= times && !prefs.getBoolean(KEY_RATED, false)) {
            showRateNow(activity, isFinish);
        } else if (isFinish) {
            activity.finish();
        }
    }

    public static void showRateNow(final Activity activity, final boolean isFinish) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.rate_app_title)
                .setMessage(R.string.rate_app_message)
                .setPositiveButton(R.string.rate_app_now, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
                                .putBoolean(KEY_RATED, true).apply();
                        openStorePage(activity);
                    }
                })
                .setNegativeButton(R.string.rate_app_later, null)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (isFinish) {
                            activity.finish();
                        }
                    }
                })
                .show();
    }

    /**
     * Opens the app's page in the store app, or on the store's web site when no store app is there.
     */
    static void openStorePage(Activity activity) {
        String pkg = activity.getPackageName();
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkg)));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + pkg)));
        }
    }
}
