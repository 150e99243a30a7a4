/*
 * Part of the Google Mobile Ads stand-in: what its interstitial and rewarded ads share. There is no
 * ad server: a load succeeds for a well-formed unit id (ca-app-pub-<digits>/<digits>) and fails
 * otherwise, answering later on the main thread, as a load over the network would. An ad shows
 * once: showing reports showed, impression, the reward (if any) and dismissed; a second show
 * fails to show.
 */
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

import java.util.regex.Pattern;

public abstract class FullScreenAd {
    public static final int ERROR_CODE_INVALID_REQUEST = 1;
    public static final int ERROR_CODE_AD_REUSED = 2;
    private static final Pattern AD_UNIT_ID = Pattern.compile("ca-app-pub-\\d+/\\d+");

    private final String adUnitId;
    private FullScreenContentCallback fullScreenContentCallback;
    private boolean shown;

    protected FullScreenAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    protected static <AdT extends FullScreenAd> void load(AdT ad, AdLoadCallback<AdT> loadCallback) {
        String adUnitId = ((FullScreenAd) ad).adUnitId;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adUnitId != null && AD_UNIT_ID.matcher(adUnitId).matches()) {
                loadCallback.onAdLoaded(ad);
            } else {
                loadCallback.onAdFailedToLoad(new LoadAdError(ERROR_CODE_INVALID_REQUEST, "Invalid ad unit id: " + adUnitId));
            }
        });
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        fullScreenContentCallback = callback;
    }

    protected void present(Runnable reward) {
        FullScreenContentCallback callback = fullScreenContentCallback != null
                ? fullScreenContentCallback : new FullScreenContentCallback() {};
        if (shown) {
            callback.onAdFailedToShowFullScreenContent(new AdError(ERROR_CODE_AD_REUSED, "The ad has already been shown."));
            return;
        }
        shown = true;
        callback.onAdShowedFullScreenContent();
        callback.onAdImpression();
        if (reward != null) {
            reward.run();
        }
        callback.onAdDismissedFullScreenContent();
    }
}
