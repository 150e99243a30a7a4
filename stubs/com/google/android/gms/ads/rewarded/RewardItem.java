/*
 * Stand-in for Google Mobile Ads' RewardItem: what watching a rewarded ad earns. The project reads
 * nothing of it, so it holds nothing.
 */
package com.google.android.gms.ads.rewarded;

public class RewardItem {
    RewardItem() {
    }
}
