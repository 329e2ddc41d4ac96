package e.a.a.b;

import android.graphics.Bitmap;

/**
 * Stand-in for the maker's library interface {@code e.a.a.b.e}, written from its callers: hears
 * the bitmap that an asynchronous load has made.
 */
public interface e_2 {
    void onBitmapCropFinish(Bitmap bitmap);
}
