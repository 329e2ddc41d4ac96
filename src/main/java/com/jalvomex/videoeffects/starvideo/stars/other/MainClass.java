/*
 * Loads banner and native ads into containers found by view or by resource name, or floats a
 * banner over the bottom of the screen. Each ad call builds a fresh ad object and request. The
 * container is touched only in the load callback, so a failed load leaves it unchanged and only
 * logs the placement and error code. getUserCountry reads the country from the SIM, then the
 * network, then the locale. redirectUser hands off to RateApp's store-page opener.
 */
package com.jalvomex.videoeffects.starvideo.stars.other;

import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.jalvomex.videoeffects.starvideo.stars.R;

import java.util.Locale;

/**
 * Banner and native ad slots by placement name, the user's country and the store redirect. A slot
 * gets its ad view only when an ad has loaded; otherwise it stays as it was.
 */
public class MainClass {
    /**
     * Log tag for the failed-load messages below.
     */
    private static final String TAG = "MainClass";

    /**
     * Falls back in order: SIM, network, device locale. For example, no SIM country but network
     * "us" gives "US". Returns an empty string when all three are empty.
     */
    public static String getUserCountry(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String country = manager.getSimCountryIso();
        if (TextUtils.isEmpty(country)) {
            country = manager.getNetworkCountryIso();
        }
        if (TextUtils.isEmpty(country)) {
            country = Locale.getDefault().getCountry();
        }
        // Locale.US keeps the upper-casing independent of the device language, which otherwise can
        // change letters such as i.
        return country.toUpperCase(Locale.US);
    }

    public static void showBannerWithNameView(String placement, Activity activity, String viewName) {
        // The id comes from the view's resource name at run time through ModUtils.findViewId.
        showBannerWithView(placement, activity, (ViewGroup) activity.findViewById(ModUtils.findViewId(activity, viewName)));
    }

    public static void showBannerWithView(final String placement, Activity activity, final ViewGroup container) {
        final AdView adView = new AdView(activity);
        adView.setAdUnitId(placement);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Clears whatever the container held, a placeholder or an earlier ad, so ads don't
                // pile up.
                container.removeAllViews();
                container.addView(adView);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.i(TAG, placement + " banner failed: " + errorCode);
            }
        });
        adView.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Lays the banner over the bottom of the activity's content, bottomMargin px above the edge.
     */
    public static void showBannerOverView(final String placement, Activity activity, final int bottomMargin) {
        // The activity's root content frame; the banner is added as its last child so it draws
        // over the layout.
        final FrameLayout content = activity.findViewById(android.R.id.content);
        final AdView adView = new AdView(activity);
        adView.setAdUnitId(placement);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
                params.bottomMargin = bottomMargin;
                // Nothing removes this view, so each successful call adds one more banner.
                content.addView(adView, params);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.i(TAG, placement + " banner failed: " + errorCode);
            }
        });
        adView.loadAd(new AdRequest.Builder().build());
    }

    public static void showNativeWithNameView(String placement, Activity activity, String viewName) {
        showNativeWithView(placement, activity, (ViewGroup) activity.findViewById(ModUtils.findViewId(activity, viewName)));
    }

    public static void showNativeWithView(final String placement, final Activity activity, final ViewGroup container) {
        new AdLoader.Builder(activity, placement)
                .forContentAd(new NativeContentAd.OnContentAdLoadedListener() {
                    @Override
                    public void onContentAdLoaded(NativeContentAd ad) {
                        // Inflated with the container only for its layout params and not attached;
                        // it is added below, after clearing.
                        NativeContentAdView adView = (NativeContentAdView) activity.getLayoutInflater()
                                .inflate(R.layout.layout_native_content_ad, container, false);
                        TextView headline = adView.findViewById(R.id.native_ad_headline);
                        headline.setText(ad.getHeadline());
                        adView.setHeadlineView(headline);
                        // Called after the headline view is registered so the ad is bound to the
                        // view that shows it.
                        adView.setNativeAd(ad);
                        container.removeAllViews();
                        container.addView(adView);
                    }
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        Log.i(TAG, placement + " native failed: " + errorCode);
                    }
                })
                .build()
                .loadAd(new AdRequest.Builder().build());
    }

    /**
     * Sends the user to the app's page in the store.
     */
    public static void redirectUser(Activity activity) {
        // Package-private helper in RateApp that tries the store app first and uses the web page
        // when no store app handles the link.
        RateApp.openStorePage(activity);
    }
}
