/*
 * Stand-in for Google Mobile Ads' InterstitialAd; FullScreenAd says how it loads and shows.
 */
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenAd;

public class InterstitialAd extends FullScreenAd {
    private InterstitialAd(String adUnitId) {
        super(adUnitId);
    }

    public static void load(Context context, String adUnitId, AdRequest adRequest, InterstitialAdLoadCallback loadCallback) {
        load(new InterstitialAd(adUnitId), loadCallback);
    }

    public void show(Activity activity) {
        present(null);
    }
}
