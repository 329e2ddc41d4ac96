package com.google.android.gms.ads.rewarded;

/**
 * Plain stand-in for the Google Mobile Ads SDK's (v19) reward of a rewarded ad, written from its
 * callers, which only receive it.
 */
public interface RewardItem {
}
