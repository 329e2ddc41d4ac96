package com.google.android.gms.ads.formats;

/**
 * Plain stand-in for the Google Mobile Ads SDK's (pre-v20) native content ad, written from its
 * callers. The stand-in loader never creates one.
 */
public abstract class NativeContentAd {

    public abstract CharSequence getHeadline();

    public interface OnContentAdLoadedListener {
        void onContentAdLoaded(NativeContentAd ad);
    }
}
