package mobi.alriro.ffplayerlib.player;

import android.content.Context;

/**
 * Stand-in for the maker's ffplayerlib, written from its callers: the library's hold on the app,
 * its context and the name of its folder on the device's storage. The app sets them at its start
 * with {@link #a(Context)}.
 */
public class a_2 {
    public static Context a;
    public static String b;

    /** Keeps the app's context; the app's folder is named after its package. */
    public static void a(Context context) {
        a = context.getApplicationContext();
        b = a.getPackageName();
    }
}
