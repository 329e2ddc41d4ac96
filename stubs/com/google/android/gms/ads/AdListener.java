package com.google.android.gms.ads;

/**
 * Plain stand-in for the Google Mobile Ads SDK's (pre-v20) ad listener, written from its callers.
 * The stand-in never fills a request, so {@link #onAdFailedToLoad(int)} is the callback heard.
 */
public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdClosed() {
    }
}
