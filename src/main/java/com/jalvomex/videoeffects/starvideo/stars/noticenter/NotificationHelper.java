/*
 * Posts the app's single notification, titled with the app name, whose tap opens a given activity.
 * On Android 8 and later createchannel has to run before posting, since the builder names
 * CHANNEL_ID. A fixed notification id and request code mean each new message replaces the one
 * shown and reuses its pending intent.
 */
package com.jalvomex.videoeffects.starvideo.stars.noticenter;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.jalvomex.videoeffects.starvideo.stars.R;

/**
 * Posts the app's notifications on its own channel; a tap opens the given activity.
 */
public class NotificationHelper {
    /**
     * Shared by createchannel and the builder in send; they must match for the notification to
     * show on Android 8 and later.
     */
    public static final String CHANNEL_ID = "app_notification";
    public static final int NOTIFICATION_ID = 1001;

    public static void createchannel(Context context) {
        // Channels exist only from API 26; on older versions the builder's channel id is ignored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.noti_channel_name), NotificationManager.IMPORTANCE_DEFAULT);
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(channel);
        }
    }

    public static void send_lollipop_notification(Context context, Class<?> activityClass, String message) {
        send(context, new Intent(context, activityClass), message);
    }

    static void send(Context context, Intent intent, String message) {
        // NEW_TASK lets the activity start from a non-activity context; CLEAR_TOP brings an
        // existing instance forward by closing activities above it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses the existing pending intent for the same
        // target and replaces its extras; FLAG_IMMUTABLE stops receivers from changing it.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.ic_dialog_info)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(message)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Posting under one fixed id replaces any notification already shown instead of stacking a
        // new one.
        manager.notify(NOTIFICATION_ID, builder.build());
    }
}
