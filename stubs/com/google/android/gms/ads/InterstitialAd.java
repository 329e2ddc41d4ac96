package com.google.android.gms.ads;

import android.content.Context;

/**
 * Plain stand-in for the Google Mobile Ads SDK's (pre-v20) full-screen ad, written from its
 * callers. It never loads, so {@link #isLoaded()} stays false and {@link #show()} has nothing to
 * show.
 */
public final class InterstitialAd {
    private String adUnitId;
    private AdListener adListener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        request.fail(adListener);
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
