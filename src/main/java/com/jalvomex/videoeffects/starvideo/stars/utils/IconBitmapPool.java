/*
 * Loads square thumbnails for Uris through ThumbnailCropper on new threads and hands each result
 * to the listener on the handler's thread, checking the cache first when caching is on. The
 * constructor picks the policy from screen width. A width of 1080 px or more raises the entry
 * limit to 256, and 540 px or less turns caching off. Default thumbnails are a quarter of the
 * width, with the width capped at 1080. Callers take the singleton, call getBitmap, and receive
 * the Bitmap in onBitmapCropFinish. clear and clearMap recycle cached bitmaps.
 */
package com.jalvomex.videoeffects.starvideo.stars.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;

import com.jalvomex.videoeffects.starvideo.stars.application.RightVideoApplication;

import e.a.a.b.OnBitmapCropListener;

import java.util.LinkedHashMap;

import mobi.alriro.ffplayerlib.c.ThumbnailCropper;
import mobi.alriro.lib.sysutillib.ScreenInfoUtil;

/**
 * A single shared cache of decoded bitmaps keyed by Uri string. map holds bitmaps decoded at
 * bitmapSize; sizedMap holds those decoded at a size the caller passes, keyed by Uri and size.
 * Both maps are read and written under this pool's lock.
 */
public class IconBitmapPool {
  private static IconBitmapPool pool;

  private int poolSize = 128;
  private int bitmapSize;
  /**
   * When false, both getBitmap forms skip the maps and decode on every call.
   */
  private boolean isCache = true;

  private final LinkedHashMap<String, Bitmap> map = new LinkedHashMap<>();
  private final LinkedHashMap<String, Bitmap> sizedMap = new LinkedHashMap<>();

  private Handler handler;

  private IconBitmapPool() {
    // A no-argument Handler binds to the current thread's Looper, so the first getSingleton call
    // must come from a thread that has one. Every listener callback later runs on that thread.
    handler = new Handler();

    int width = ScreenInfoUtil.screenWidth(RightVideoApplication.context);

    if (width >= 1080) {
      poolSize = 256;
    } else if (width <= 540) {
      isCache = false;
    }

    // Example: 1440 px wide is capped to 1080, giving 270; 720 px wide gives 180.
    bitmapSize = galleryMaxSize();
  }

  private int galleryMaxSize() {
    int width = ScreenInfoUtil.screenWidth(RightVideoApplication.context);

    if(width > 1080) {
      width = 1080;
    }
    return width / 4;
  }

  public static IconBitmapPool getSingleton() {
    if (pool == null) {
      pool = new IconBitmapPool();
    }
    return pool;
  }

  /**
   * Recycles every non-null bitmap in both maps that is not already recycled. A listener still
   * drawing one of them is left holding a recycled bitmap.
   */
  public synchronized void clear() {
    synchronized (map) {
      for (Bitmap b : map.values()) {
        if (b != null && !b.isRecycled()) {
          b.recycle();
        }
      }
      map.clear();
    }
    synchronized (sizedMap) {
      for (Bitmap b : sizedMap.values()) {
        if (b != null && !b.isRecycled()) {
          b.recycle();
        }
      }
      sizedMap.clear();
    }
  }

  /**
   * Recycles and empties only the default-size map; sizedMap keeps its entries.
   */
  public synchronized void clearMap() {
    synchronized (map) {
      for (Bitmap b : map.values()) {
        if (b != null && !b.isRecycled()) {
          b.recycle();
        }
      }
      map.clear();
    }
  }

  public synchronized boolean getBitmap(
      final Context context, final Uri uri, final OnBitmapCropListener listener) {
    if (isCache) {
      // Once the map holds more than poolSize entries, both maps are recycled and emptied and true
      // is returned. Nothing is loaded and the listener is not called, so the caller must ask
      // again.
      if (map.size() > poolSize) {
        clear();
        return true;
      }
      final Bitmap bit = map.get(uri.toString());
      // A hit is still delivered through the handler, so the listener runs on the same thread and
      // asynchronously, as in the decode path.
      if (bit != null && !bit.isRecycled()) {
        handler.post(
            new Runnable() {
              @Override
              public void run() {
                listener.onBitmapCropFinish(bit);
              }
            });
      } else {
        // Decodes off the calling thread and caches whatever ThumbnailCropper.createSquareThumbnail returned before delivering it.
        new Thread() {
          @Override
          public void run() {
            final Bitmap value = ThumbnailCropper.createSquareThumbnail(context, uri, bitmapSize);
            // Locks the pool, the same monitor as the synchronized methods, so this put cannot
            // interleave with a lookup or a clear. A null result is stored as well, and the next
            // lookup treats it as a miss.
            synchronized (IconBitmapPool.this) {
              map.put(uri.toString(), value);
            }
            handler.post(
                new Runnable() {
                  @Override
                  public void run() {
                    listener.onBitmapCropFinish(value);
                  }
                });
          }
        }.start();
      }
    } else {
      new Thread() {
        @Override
        public void run() {
          final Bitmap value = ThumbnailCropper.createSquareThumbnail(context, uri, bitmapSize);
          handler.post(
              new Runnable() {
                @Override
                public void run() {
                  listener.onBitmapCropFinish(value);
                }
              });
        }
      }.start();
    }

    // false means the request was taken and the listener will be called later.
    return false;
  }

  public boolean isCache() {
    return isCache;
  }

  /**
   * Works like the other form, but it keys entries by Uri plus "_" plus size (size 200 gives a key
   * ending in "_200") and decodes at the given size. Its overflow check reads sizedMap, yet it
   * clears both maps.
   */
  public synchronized boolean getBitmap(
      final Context context, final Uri uri, final OnBitmapCropListener listener, final int size) {
    if (isCache) {
      if (sizedMap.size() > poolSize) {
        clear();
        return true;
      }
      final Bitmap bit = sizedMap.get(uri.toString() + "_" + size);
      if (bit != null && !bit.isRecycled()) {
        handler.post(
            new Runnable() {
              @Override
              public void run() {
                listener.onBitmapCropFinish(bit);
              }
            });
      } else {
        new Thread() {
          @Override
          public void run() {
            final Bitmap value = ThumbnailCropper.createSquareThumbnail(context, uri, size);
            synchronized (IconBitmapPool.this) {
              sizedMap.put(uri.toString() + "_" + size, value);
            }
            handler.post(
                new Runnable() {
                  @Override
                  public void run() {
                    listener.onBitmapCropFinish(value);
                  }
                });
          }
        }.start();
      }
    } else {
      new Thread() {
        @Override
        public void run() {
          final Bitmap value = ThumbnailCropper.createSquareThumbnail(context, uri, size);
          handler.post(
              new Runnable() {
                @Override
                public void run() {
                  listener.onBitmapCropFinish(value);
                }
              });
        }
      }.start();
    }

    return false;
  }
}
