/*
 * Opens the publisher's app list through the store app, falling back to the web store when no app
 * handles the market link, then optionally finishes the activity.
 */
package com.jalvomex.videoeffects.starvideo.stars.other;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.jalvomex.videoeffects.starvideo.stars.R;

/**
 * Opens the store's list of the publisher's apps; isFinish closes the activity afterwards.
 */
public class MoreApps {

    public static void showMoreApp(Activity activity, boolean isFinish) {
        // Encoded so spaces and symbols in the publisher name survive inside the query.
        String publisher = Uri.encode(activity.getString(R.string.more_apps_publisher));
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:" + publisher)));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/search?q=pub:" + publisher)));
        }
        if (isFinish) {
            activity.finish();
        }
    }
}
