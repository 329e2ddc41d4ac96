package mobi.alriro.lib.sysutillib;

import android.content.Context;

/**
 * Stand-in for the maker's library class of sysutillib, written from its callers:
 * screen sizes in pixels and dp to pixel conversion.
 */
public final class ScreenInfoUtil {
    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int screenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int screenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
