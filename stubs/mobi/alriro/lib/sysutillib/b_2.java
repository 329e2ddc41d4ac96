package mobi.alriro.lib.sysutillib;

import android.content.Context;

/**
 * Stand-in for the maker's library class {@code b} of sysutillib, written from its callers:
 * screen sizes in pixels and dp to pixel conversion.
 */
public final class b_2 {
    public static int a(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int b(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int d(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
