package com.google.android.gms.ads.rewarded;

/**
 * Plain stand-in for the Google Mobile Ads SDK's (v19) rewarded-ad show callback, written from its
 * callers. The stand-in ad never shows, so none of these is heard.
 */
public abstract class RewardedAdCallback {
    public abstract void onUserEarnedReward(RewardItem reward);

    public void onRewardedAdClosed() {
    }
}
