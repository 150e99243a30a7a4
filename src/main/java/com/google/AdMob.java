/*
 * Runs AdMob rewarded videos through one shared instance. init stores the activity and loads an ad
 * for the ad_rewarded_id string; SetAdRewardedID switches to another unit and loads for it.
 * linkAdBackground keeps the game's three callback names and opens AdBackground, which calls
 * showRewardedVideo. The game hears the outcome through CallbackAPI.AdMobCallback: the success name
 * with EarnedReward, the cancel name with CloseAd when the ad closes without a reward, or the error
 * name with LoadFailed or ShowAdFailed. A shown ad is used up, and the next one loads when it
 * closes.
 */
package com.google;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.activity.ComponentActivity;

import com.cocos.common.CallbackAPI;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.gms.ads.rewarded.ServerSideVerificationOptions;
import com.lorvolia.dzxq.R;

public class AdMob {
    private static final String TAG = "[DEBUG]AdMob ";

    private static AdMob instance;
    private ComponentActivity mActivity;
    private String adRewardedId;
    private RewardedAd mRewardedAd;
    private boolean earnedReward;

    // 遊戲端的 callback 名稱
    private String successCallback;
    private String cancelCallback;
    private String errorCallback;

    private AdMob() {
    }

    public static AdMob getInstance() {
        if (instance == null) {
            synchronized (AdMob.class) {
                if (instance == null) {
                    instance = new AdMob();
                }
            }
        }
        return instance;
    }

    public void init(ComponentActivity activity) {
        Log.d(TAG, "初始化");
        mActivity = activity;
        adRewardedId = mActivity.getString(R.string.ad_rewarded_id);
        loadRewardedAd();
    }

    /**
     * Interstitial ads take their unit id in AdMobInterstitialAd.load, so only the rewarded id is
     * kept. The ad loaded for the old id is dropped.
     */
    public void SetAdRewardedID(String ad_rewarded_id, String ad_interstitial_id) {
        adRewardedId = ad_rewarded_id;
        mRewardedAd = null;
        loadRewardedAd();
    }

    public boolean getAdLoaded() {
        return mRewardedAd != null;
    }

    public void linkAdBackground(String success_callback, String cancel_callback, String error_callback) {
        successCallback = success_callback;
        cancelCallback = cancel_callback;
        errorCallback = error_callback;
        // The game gives no user id or custom data, so AdBackground uses its own fallbacks; the
        // empty extras keep its getExtras() from returning null.
        Intent intent = new Intent(mActivity, AdBackground.class);
        intent.putExtras(new Bundle());
        mActivity.startActivity(intent);
    }

    public void showRewardedVideo(String userId, String customData) {
        if (mRewardedAd == null) {
            CallbackAPI.AdMobCallback(errorCallback, AdMobCallbackCode.LoadFailed.ordinal());
            return;
        }
        RewardedAd ad = mRewardedAd;
        mRewardedAd = null;
        earnedReward = false;
        ad.setServerSideVerificationOptions(new ServerSideVerificationOptions.Builder()
                .setUserId(userId)
                .setCustomData(customData)
                .build());
        ad.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                if (!earnedReward) {
                    CallbackAPI.AdMobCallback(cancelCallback, AdMobCallbackCode.CloseAd.ordinal());
                }
                loadRewardedAd();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                Log.d(TAG, "播放廣告失敗" + adError.toString());
                CallbackAPI.AdMobCallback(errorCallback, AdMobCallbackCode.ShowAdFailed.ordinal());
                loadRewardedAd();
            }
        });
        ad.show(mActivity, rewardItem -> {
            earnedReward = true;
            CallbackAPI.AdMobCallback(successCallback, AdMobCallbackCode.EarnedReward.ordinal());
        });
    }

    private void loadRewardedAd() {
        RewardedAd.load(mActivity, adRewardedId, new AdRequest.Builder().build(), new RewardedAdLoadCallback() {
            @Override
            public void onAdLoaded(RewardedAd ad) {
                Log.d(TAG, "讀取廣告完成");
                mRewardedAd = ad;
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                Log.d(TAG, "讀取廣告失敗" + loadAdError.toString());
                mRewardedAd = null;
            }
        });
    }
}
