/*
 * Names the load, show, close and reward stages of an ad.
 */
package com.google;

public enum AdMobCallbackCode {
    Loading,
    LoadFailed,
    LoadSuccess,
    Showing,
    ShowAdSuccess,
    ShowAdFailed,
    CloseAd,
    EarnedReward,
}
