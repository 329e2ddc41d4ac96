package com.jalvomex.videoeffects.starvideo.stars.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.jalvomex.videoeffects.starvideo.stars.R;

import mobi.alriro.lib.resource.buy.BuyMaterial;

/**
 * The editor's rewarded-ad unlocks: removing the watermark, and saving a video that uses pro
 * material. Only a watched ad's reward calls the listener, so nothing unlocks without one. The ad
 * is loaded ahead from the first unit id, then the backup one; when none is ready the user is
 * told so. With showLoading the user waits under a loading dialog for a new request instead. The
 * ad's name (the middle id) is not needed to ask for it.
 */
public class RewardedHandler {
    private static final int REWARD_WATERMARK = 1;
    private static final int REWARD_USE_PRO = 2;

    private Activity activity;
    private RewardedHandlerListener listener;
    private String adUnitId;
    private String backupAdUnitId;
    private RewardedAd rewardedAd;
    private boolean isLoading;
    private int pendingReward;
    private ProgressDialog loadingDialog;

    public RewardedHandler(Activity activity, RewardedHandlerListener listener, String adUnitId, String adName, String backupAdUnitId) {
        this.activity = activity;
        this.listener = listener;
        this.adUnitId = adUnitId;
        this.backupAdUnitId = backupAdUnitId;
    }

    public void loadRewardedAD() {
        loadRewardedAD(adUnitId);
    }

    private void loadRewardedAD(final String unitId) {
        if (isLoading || activity == null) {
            return;
        }
        isLoading = true;
        final RewardedAd ad = new RewardedAd(activity, unitId);
        ad.loadAd(new AdRequest.Builder().build(), new RewardedAdLoadCallback() {
            @Override
            public void onRewardedAdLoaded() {
                isLoading = false;
                rewardedAd = ad;
                if (loadingDialog != null) {
                    dismissLoading();
                    showAd();
                }
            }

            @Override
            public void onRewardedAdFailedToLoad(int errorCode) {
                isLoading = false;
                if (unitId.equals(adUnitId) && !adUnitId.equals(backupAdUnitId)) {
                    loadRewardedAD(backupAdUnitId);
                } else if (loadingDialog != null) {
                    dismissLoading();
                    Toast.makeText(activity, R.string.editor_ad_not_ready, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * true while the user waits for an ad asked for (the loading dialog is up): the screen must
     * not be left then.
     */
    public boolean isWatchAdDialogNULL() {
        return loadingDialog != null;
    }

    public void showCancelWatermarkRewardedAd(boolean showLoading) {
        pendingReward = REWARD_WATERMARK;
        showRewarded(showLoading);
    }

    public void showUesRewardedDialog(boolean showLoading) {
        pendingReward = REWARD_USE_PRO;
        showRewarded(showLoading);
    }

    private void showRewarded(boolean showLoading) {
        if (rewardedAd != null && rewardedAd.isLoaded()) {
            showAd();
        } else if (showLoading) {
            loadingDialog = ProgressDialog.show(activity, null, activity.getString(R.string.ads_loading));
            loadRewardedAD();
        } else {
            Toast.makeText(activity, R.string.editor_ad_not_ready, Toast.LENGTH_SHORT).show();
            loadRewardedAD();
        }
    }

    private void showAd() {
        RewardedAd ad = rewardedAd;
        rewardedAd = null;
        ad.show(activity, new RewardedAdCallback() {
            @Override
            public void onUserEarnedReward(RewardItem reward) {
                onReward();
            }

            @Override
            public void onRewardedAdClosed() {
                loadRewardedAD();
            }
        });
    }

    private void onReward() {
        if (listener == null) {
            return;
        }
        if (pendingReward == REWARD_WATERMARK) {
            listener.cancelWatermark();
        } else if (pendingReward == REWARD_USE_PRO) {
            listener.buy();
        }
        pendingReward = 0;
    }

    private void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    public void onResume() {
        if (rewardedAd == null) {
            loadRewardedAD();
        }
    }

    public void onPause() {
        dismissLoading();
    }

    public void onDestroy() {
        dismissLoading();
        rewardedAd = null;
        listener = null;
        activity = null;
    }

    public interface RewardedHandlerListener {
        void cancelWatermark();

        void buy(BuyMaterial material);

        void cancelBuy(BuyMaterial material);

        void buy();
    }
}
