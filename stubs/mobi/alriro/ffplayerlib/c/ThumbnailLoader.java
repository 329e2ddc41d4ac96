package mobi.alriro.ffplayerlib.c;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the maker's ffplayerlib, written from its callers: loads square thumbnails of
 * videos (or photos) by path off the main thread, keeps them in a memory cache and hands them to a
 * callback on the main thread.
 */
public class ThumbnailLoader {
    private static ThumbnailLoader instance;

    private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(8 * 1024 * 1024) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ExecutorService executor;

    /** Hears a thumbnail; isIcon is true when it came at once from the cache. */
    public interface OnThumbnailLoadListener {
        void onBitmapCropFinish(Bitmap bmp, boolean isIcon);
    }

    public static synchronized ThumbnailLoader getInstance() {
        if (instance == null) {
            instance = new ThumbnailLoader();
        }
        return instance;
    }

    /** Loads the thumbnail of the file at path: at once if cached, else later on the main thread. */
    public void loadThumbnail(Context context, String path, OnThumbnailLoadListener callback) {
        if (path == null) {
            return;
        }
        Bitmap cached = cache.get(path);
        if (cached != null && !cached.isRecycled()) {
            callback.onBitmapCropFinish(cached, true);
            return;
        }
        final int size = Math.max(1, Math.min(context.getResources().getDisplayMetrics().widthPixels, 1080) / 3);
        synchronized (this) {
            if (executor == null) {
                executor = Executors.newSingleThreadExecutor();
            }
            executor.execute(() -> {
                Bitmap bmp = ThumbnailCropper.createSquareThumbnail(context, Uri.fromFile(new File(path)), size);
                if (bmp != null) {
                    cache.put(path, bmp);
                }
                handler.post(() -> callback.onBitmapCropFinish(bmp, false));
            });
        }
    }

    /** Stops pending loads and empties the cache. */
    public synchronized void release() {
        if (executor != null) {
            executor.shutdownNow();
            executor = null;
        }
        cache.evictAll();
    }
}
