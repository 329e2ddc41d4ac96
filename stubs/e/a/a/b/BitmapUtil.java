package e.a.a.b;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in for the maker's library class, written from its callers: bitmaps
 * decoded from the app's assets and resources, and release of an ImageView's bitmap.
 */
public class BitmapUtil {
    public static Bitmap getImageFromAssetsFile(Resources res, String path) {
        return getImageFromAssetsFile(res, path, 1);
    }

    /** Decodes the asset at path, sampleSize times smaller on each side; null if it can't be read. */
    public static Bitmap getImageFromAssetsFile(Resources res, String path, int sampleSize) {
        if (path == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        try (InputStream in = res.getAssets().open(path)) {
            return BitmapFactory.decodeStream(in, null, options);
        } catch (IOException | OutOfMemoryError e) {
            return null;
        }
    }

    public static Bitmap getImageFromResource(Resources res, int resId) {
        try {
            return BitmapFactory.decodeResource(res, resId);
        } catch (Resources.NotFoundException | OutOfMemoryError e) {
            return null;
        }
    }

    /** Takes the bitmap off the ImageView and recycles it. */
    public static void recycleImageView(ImageView imageView) {
        if (imageView == null) {
            return;
        }
        Drawable drawable = imageView.getDrawable();
        imageView.setImageBitmap(null);
        if (drawable instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
    }
}
