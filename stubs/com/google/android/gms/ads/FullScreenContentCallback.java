/*
 * Stand-in for Google Mobile Ads' FullScreenContentCallback: the events of an ad shown full
 * screen. Each does nothing unless overridden.
 */
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {
    public void onAdClicked() {
    }

    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    public void onAdImpression() {
    }

    public void onAdShowedFullScreenContent() {
    }
}
