/*
 * Ad load callback tied to one DraftsAdapter and one RelativeLayout. A successful load passes the
 * layout to createAdHolder, which wraps it in the adapter's ad cell and rebinds every row. A
 * failure is only logged with its code.
 */
package com.jalvomex.videoeffects.starvideo.stars.widgets.adapters;

import android.util.Log;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;

class AdLoadListener extends AdListener {
    final RelativeLayout adView;
    final DraftsAdapter draftsAdapter;

    AdLoadListener(DraftsAdapter draftsAdapter,RelativeLayout adView) {
        this.draftsAdapter = draftsAdapter;
        this.adView = adView;
    }

    @Override
    public void onAdFailedToLoad(int i) {
        super.onAdFailedToLoad(i);
        Log.i("MyData", " onAdFailedToLoad "+i);
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
        draftsAdapter.createAdHolder(adView);
        Log.i("MyData", " onAdLoaded ");
    }

}
