package e.a.a.b;

import android.graphics.Bitmap;

/**
 * Stand-in for the maker's library interface, written from its callers: hears
 * the bitmap that an asynchronous load has made.
 */
public interface OnBitmapCropListener {
    void onBitmapCropFinish(Bitmap bitmap);
}
