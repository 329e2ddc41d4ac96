/*
 * Gets the app's launch intent from the application context, creates the channel, then posts the
 * reminder text with that intent as its target.
 */
package com.jalvomex.videoeffects.starvideo.stars.noticenter;

import android.content.Context;
import android.content.Intent;

import com.jalvomex.videoeffects.starvideo.stars.R;
import com.jalvomex.videoeffects.starvideo.stars.application.RightVideoApplication;

/**
 * Sends the app's reminder notification, which opens the app's start screen.
 */
public class UtilsNoti {

    public static void sendNotification() {
        Context context = RightVideoApplication.context;
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Runs before send because Android 8 and later drop notifications posted to a missing
        // channel.
        NotificationHelper.createchannel(context);
        NotificationHelper.send(context, intent, context.getString(R.string.noti_message));
    }
}
