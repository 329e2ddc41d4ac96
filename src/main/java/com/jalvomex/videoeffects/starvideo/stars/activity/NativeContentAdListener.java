/*
 * Ad callback tied to one StudioActivity and one native ad view. When the ad loads, it gives the
 * view to the studio's adapter and inserts an Integer marker row at index 1 of the shared
 * objectList, so the ad shows after the first video. A failed load only calls the superclass.
 */
package com.jalvomex.videoeffects.starvideo.stars.activity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.formats.NativeContentAdView;

class NativeContentAdListener extends AdListener {

    private final StudioActivity studioActivity;
    private final NativeContentAdView adView;
    NativeContentAdListener(StudioActivity studioActivity, NativeContentAdView adView){
        this.studioActivity     =       studioActivity;
        this.adView             =       adView;
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
        // Index 1 is a valid insert point only when the list already holds at least one row. On an
        // empty list nothing is inserted and the view is not handed over.
        if(studioActivity.objectList.size()>0) {
            studioActivity.studioAdapter.setAdView(adView);
            studioActivity.objectList.add(1, 1);
            studioActivity.studioAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onAdFailedToLoad(int i) {
        super.onAdFailedToLoad(i);
    }
}
