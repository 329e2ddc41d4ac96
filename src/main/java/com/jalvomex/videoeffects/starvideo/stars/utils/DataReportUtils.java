/*
 * Lazily creates one shared reporter. report replaces null params with an empty Bundle, and the
 * single-argument form passes null.
 */
package com.jalvomex.videoeffects.starvideo.stars.utils;

import android.os.Bundle;

public class DataReportUtils {
  private static volatile DataReportUtils instance;

  private DataReportUtils() {}

  public static DataReportUtils getInstance() {
    if (instance == null) instance = new DataReportUtils();
    return instance;
  }

  public void report(String eventName, Bundle params) {
    if (params==null)params=new Bundle();
  }

  public void report(String eventName) {
    report(eventName, null);
  }
}
