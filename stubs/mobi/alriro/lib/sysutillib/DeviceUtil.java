package mobi.alriro.lib.sysutillib;

import android.content.Context;
import android.content.res.Configuration;

/**
 * Stand-in for the maker's library class of sysutillib, written from its callers:
 * whether the device is a tablet (a large or bigger screen).
 */
public class DeviceUtil {
    public static boolean isTablet(Context context) {
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
