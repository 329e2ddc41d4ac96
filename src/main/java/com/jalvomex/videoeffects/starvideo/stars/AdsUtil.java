package com.jalvomex.videoeffects.starvideo.stars;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.util.HashMap;
import java.util.Map;

/**
 * Full-screen ads by placement name. An ad is shown only once it has loaded; without one the app
 * goes on at once. Leaving through the "exit_app" placement finishes the activity after the ad.
 */
public class AdsUtil {
    public static final String EXIT_APP = "exit_app";
    private static final Map<String, InterstitialAd> loadedAds = new HashMap<>();
    private static Dialog loadingDialog;

    public static void start(Activity activity) {
        MobileAds.initialize(activity.getApplicationContext());
    }

    /**
     * Loads the placement's ad ahead, for showAds.
     */
    public static void loadAds(Activity activity, String placement) {
        InterstitialAd ad = new InterstitialAd(activity.getApplicationContext());
        ad.setAdUnitId(placement);
        ad.loadAd(new AdRequest.Builder().build());
        loadedAds.put(placement, ad);
    }

    /**
     * Shows a loading dialog while the placement's ad loads, then the ad. If the dialog was
     * dismissed meanwhile (the activity left), the ad is not shown.
     */
    public static void loadAndRunads(Activity activity, String placement) {
        dismissDialog();
        loadingDialog = ProgressDialog.show(activity, null, activity.getString(R.string.ads_loading));
        final InterstitialAd ad = new InterstitialAd(activity.getApplicationContext());
        ad.setAdUnitId(placement);
        ad.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                if (loadingDialog != null) {
                    dismissDialog();
                    ad.show();
                }
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                dismissDialog();
            }
        });
        ad.loadAd(new AdRequest.Builder().build());
    }

    public static void showAds(final Activity activity, final String placement) {
        InterstitialAd ad = loadedAds.remove(placement);
        if (ad != null && ad.isLoaded()) {
            ad.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    afterAd(activity, placement);
                }
            });
            ad.show();
        } else {
            afterAd(activity, placement);
        }
    }

    public static void dismissDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    private static void afterAd(Activity activity, String placement) {
        if (EXIT_APP.equals(placement)) {
            activity.finish();
        }
    }
}
