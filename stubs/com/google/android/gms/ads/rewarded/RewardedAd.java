/*
 * Stand-in for Google Mobile Ads' RewardedAd; FullScreenAd says how it loads and shows. Watching it
 * earns one reward, which is logged with the server-side verification values it carries.
 */
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenAd;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

public class RewardedAd extends FullScreenAd {
    private ServerSideVerificationOptions options = new ServerSideVerificationOptions.Builder().build();

    private RewardedAd(String adUnitId) {
        super(adUnitId);
    }

    public static void load(Context context, String adUnitId, AdRequest adRequest, RewardedAdLoadCallback loadCallback) {
        load(new RewardedAd(adUnitId), loadCallback);
    }

    public void setServerSideVerificationOptions(ServerSideVerificationOptions options) {
        this.options = options;
    }

    public void show(Activity activity, OnUserEarnedRewardListener listener) {
        present(() -> {
            Log.d("RewardedAd", "reward for user " + options.getUserId() + " custom data " + options.getCustomData());
            listener.onUserEarnedReward(new RewardItem());
        });
    }
}
