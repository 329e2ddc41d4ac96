package e.a.a.h;

import android.content.Context;

import e.a.a.g.b_2;

/**
 * Stand-in for the maker's library class {@code e.a.a.h.a}, written from its callers: whether the
 * Instagram app is installed.
 */
public class a_2 {
    public static boolean a(Context context) {
        return e.a.a.f.a_2.a(context, b_2.a);
    }
}
