package mobi.alriro.lib.rate;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.jalvomex.videoeffects.starvideo.stars.R;

/**
 * Stand-in for the maker's library class, written from its callers: a rate prompt
 * shown once the user has come to it a set number of times (kept in SharedPreferences "rate"),
 * whose choices open the app's store page or the feedback path.
 */
public class RatePrompt {
    private static final String PREFS = "rate";
    private static final String KEY_COUNT = "count";
    private static final String KEY_DONE = "done";
    private static int showTimes = 1;

    /** Sets after how many visits the prompt shows. */
    public static void setShowTimes(int times) {
        showTimes = times;
    }

    /** Counts one visit; shows the prompt and returns true when the count is reached. */
    public static boolean countAndShow(final Activity activity, final OnFeedbackListener listener) {
        final SharedPreferences sp = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (sp.getBoolean(KEY_DONE, false)) {
            return false;
        }
        int count = sp.getInt(KEY_COUNT, 0) + 1;
        sp.edit().putInt(KEY_COUNT, count).apply();
        if (count < showTimes || activity.isFinishing()) {
            return false;
        }
        new AlertDialog.Builder(activity)
                .setTitle(R.string.lib_rate_title)
                .setMessage(R.string.lib_rate_message)
                .setPositiveButton(R.string.lib_rate_ok, (dialog, which) -> {
                    sp.edit().putBoolean(KEY_DONE, true).apply();
                    openStorePage(activity);
                })
                .setNeutralButton(R.string.lib_rate_feedback, (dialog, which) -> {
                    sp.edit().putBoolean(KEY_DONE, true).apply();
                    if (listener != null) {
                        listener.startFeedback();
                    }
                })
                .setNegativeButton(R.string.lib_rate_later, (dialog, which) -> sp.edit().putInt(KEY_COUNT, 0).apply())
                .show();
        return true;
    }

    /** Opens the app's page in the store app, or on the store's web site if there is none. */
    public static void openStorePage(Context context) {
        String pkg = context.getPackageName();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkg));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + pkg))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}
