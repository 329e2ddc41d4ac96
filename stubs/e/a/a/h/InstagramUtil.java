package e.a.a.h;

import android.content.Context;

import e.a.a.g.AppPackages;

/**
 * Stand-in for the maker's library class, written from its callers: whether the
 * Instagram app is installed.
 */
public class InstagramUtil {
    public static boolean isInstalled(Context context) {
        return e.a.a.f.AppPackageUtil.isInstalled(context, AppPackages.INSTAGRAM);
    }
}
