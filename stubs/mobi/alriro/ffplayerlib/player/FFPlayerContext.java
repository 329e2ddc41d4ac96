package mobi.alriro.ffplayerlib.player;

import android.content.Context;

/**
 * Stand-in for the maker's ffplayerlib, written from its callers: the library's hold on the app,
 * its context and the name of its folder on the device's storage. The app sets them at its start
 * with {@link #init(Context)}.
 */
public class FFPlayerContext {
    public static Context context;
    public static String appFolderName;

    /** Keeps the app's context; the app's folder is named after its package. */
    public static void init(Context context) {
        FFPlayerContext.context = context.getApplicationContext();
        appFolderName = FFPlayerContext.context.getPackageName();
    }
}
