/*
 * A shared holder for at most one Bitmap. setBitmap drops the previous bitmap from the list
 * without recycling it, getBitmap returns the current one or null, and clear recycles it and
 * removes it.
 */
package com.jalvomex.videoeffects.starvideo.stars.utils;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

public class PicBitmapPool {

  private static PicBitmapPool pool;

  private int poolSize = 1;

  private final List<Bitmap> list = new ArrayList<>();

  private PicBitmapPool() {}

  public static PicBitmapPool getSingleton() {
    if (pool == null) {
      pool = new PicBitmapPool();
    }
    return pool;
  }

  public synchronized void clear() {
    synchronized (list) {
      for (Bitmap b : list) {
        if (b != null && !b.isRecycled()) {
          b.recycle();
        }
      }
      list.clear();
    }
  }

  public synchronized Bitmap getBitmap() {
    if (list.size() > 0) {
      return list.get(0);
    } else {
      return null;
    }
  }

  public synchronized void setBitmap(Bitmap bitmap) {
    // Removing before adding keeps the list at poolSize entries or fewer; with poolSize 1 it holds
    // only the newest bitmap.
    if (list.size() == poolSize) {
      list.remove(0);
    }

    synchronized (list) {
      list.add(bitmap);
    }
  }
}
