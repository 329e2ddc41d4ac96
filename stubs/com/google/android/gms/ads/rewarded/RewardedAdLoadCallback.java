package com.google.android.gms.ads.rewarded;

/**
 * Plain stand-in for the Google Mobile Ads SDK's (v19) rewarded-ad load callback, written from its
 * callers. The stand-in never fills, so {@link #onRewardedAdFailedToLoad(int)} is the one heard.
 */
public abstract class RewardedAdLoadCallback {
    public void onRewardedAdLoaded() {
    }

    public void onRewardedAdFailedToLoad(int errorCode) {
    }
}
