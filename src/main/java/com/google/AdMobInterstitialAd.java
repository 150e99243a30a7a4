/*
 * Keeps interstitial ads in a static list indexed by a uid handed out by create. init stores the
 * activity, create reserves an empty slot, load fetches an ad on the UI thread and fills the slot
 * on success, show displays the ad in that slot, and destroy empties it. Every load and
 * full-screen event is reported through CallbackAPI with the event name and uid, so the caller can
 * tell which ad it concerns.
 */
package com.google;

import android.util.Log;

import androidx.activity.ComponentActivity;

import com.cocos.common.CallbackAPI;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.util.ArrayList;

public class AdMobInterstitialAd {
    private static final String TAG = "[DEBUG]AdMobInterstitialAd ";

    private static ComponentActivity mActivity;
    private static ArrayList<InterstitialAd> interstitials = new ArrayList<>();

    private AdMobInterstitialAd() {
    }

    public static void init(ComponentActivity activity) {
        Log.d(TAG, "初始化");
        mActivity = activity;
    }

    /**
     * The uid is the list size before an empty slot is added, so the first call returns 0 and the
     * next 1. Slots are never removed, which keeps earlier uids valid.
     */
    public static int create() {
        int uid = interstitials.size();
        interstitials.add(null);
        return uid;
    }

    /**
     * The uid must come from create, since onAdLoaded writes into that slot with set, and an index
     * outside the list throws IndexOutOfBoundsException.
     */
    public static void load(String adUnitId, int uid) {
        mActivity.runOnUiThread(() -> {
            AdRequest adRequest = new AdRequest.Builder().build();
            InterstitialAd.load(mActivity, adUnitId, adRequest, new InterstitialAdLoadCallback() {

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    // Handle the error
                    Log.d(TAG, "讀取廣告失敗" + loadAdError.toString());
                    CallbackAPI.AdMobInterstitialAdCallback("on_interstitial_ad_failed_to_load", uid);
                }

                @Override
                public void onAdLoaded(InterstitialAd ad) {
                    Log.d(TAG, "讀取廣告完成");
                    interstitials.set(uid, ad);
                    // Full-screen events are wired before on_interstitial_ad_loaded is sent, so a
                    // caller that shows the ad on that event receives all of them.
                    ad.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdClicked() {
                            CallbackAPI.AdMobInterstitialAdCallback("on_interstitial_ad_clicked", uid);
                        }

                        @Override
                        public void onAdDismissedFullScreenContent() {
                            CallbackAPI.AdMobInterstitialAdCallback("on_interstitial_ad_dismissed_full_screen_content", uid);
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            CallbackAPI.AdMobInterstitialAdCallback("on_interstitial_ad_failed_to_show_full_screen_content", uid);
                        }

                        @Override
                        public void onAdImpression() {
                            CallbackAPI.AdMobInterstitialAdCallback("on_interstitial_ad_impression", uid);
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            CallbackAPI.AdMobInterstitialAdCallback("on_interstitial_ad_showed_full_screen_content", uid);
                        }
                    });
                    CallbackAPI.AdMobInterstitialAdCallback("on_interstitial_ad_loaded", uid);

                }

            });
        });
    }

    public static void show(int uid) {
        mActivity.runOnUiThread(() -> {
            Log.d(TAG, "uid:" + uid);
            // Does nothing if the slot is empty, whether the ad has not loaded yet, failed to load
            // or was destroyed.
            if (interstitials.get(uid) != null) {
                interstitials.get(uid).show(mActivity);
            }
        });
    }

    public static void destroy(int uid) {
        // Sets the slot to null instead of removing it, so other uids keep their positions.
        interstitials.set(uid, null);
    }
}
