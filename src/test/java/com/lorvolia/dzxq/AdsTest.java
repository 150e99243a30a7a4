/*
 * Drives the rewarded-video and interstitial ad paths through InterfaceAPI and
 * AdMobInterstitialAd, then checks the messages the game script receives. The rewarded tests first
 * set the unit ids and idle the main looper so loading finishes. They then build the AdBackground
 * that WatchAds starts. The interstitial tests follow one uid through load, show, a repeated show
 * and destroy, and keep only the messages carrying that uid.
 */
package com.lorvolia.dzxq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.google.AdBackground;
import com.google.AdMobCallbackCode;
import com.google.AdMobInterstitialAd;

import common.InterfaceAPI;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

public class AdsTest extends GameTestBase {
    /**
     * An id that loads in these tests, unlike the ids the failure tests use.
     */
    private static final String GOOD_ID = "ca-app-pub-1234567890/1111111111";

    /** Runs WatchAds through the AdBackground it opens and returns that activity. */
    private AdBackground watchAds() {
        InterfaceAPI.WatchAds("Reward", "Close", "Error");
        // WatchAds only records the start request, so the intent is checked to target AdBackground
        // and then built by hand, which makes it run and show the ad.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(AdBackground.class.getName(), intent.getComponent().getClassName());
        AdBackground background = Robolectric.buildActivity(AdBackground.class, intent).setup().get();
        // Lets the ad callbacks posted during setup run before the caller reads messages.
        idle();
        return background;
    }

    private static void assertAdMessage(String type, AdMobCallbackCode code) throws JSONException {
        assertEquals(type, lastMessage().getString("type"));
        assertEquals(code.ordinal(), lastMessage().getJSONObject("data").getInt("code"));
    }

    @Test
    public void rewardedAdEarnsTheRewardAndLoadsTheNext() throws JSONException {
        InterfaceAPI.SetAdsID(GOOD_ID, GOOD_ID);
        idle();
        assertTrue(InterfaceAPI.GetAdsLoaded());

        AdBackground background = watchAds();
        // Only the reward message arrives: the dismissal skips the CloseAd callback because
        // earnedReward was set first.
        assertEquals(1, messages().size());
        assertAdMessage("AdMobCallbackReward", AdMobCallbackCode.EarnedReward);
        assertTrue(background.isFinishing());
        // A shown ad is cleared from AdMob, so true here means the dismissal loaded the next one.
        assertTrue(InterfaceAPI.GetAdsLoaded());
    }

    @Test
    public void badRewardedIdLoadsNothingAndWatchingFails() throws JSONException {
        InterfaceAPI.SetAdsID("not-an-ad-unit", GOOD_ID);
        idle();
        assertFalse(InterfaceAPI.GetAdsLoaded());

        AdBackground background = watchAds();
        // With no ad loaded, showRewardedVideo reports LoadFailed at once, and the background
        // still finishes.
        assertAdMessage("AdMobCallbackError", AdMobCallbackCode.LoadFailed);
        assertTrue(background.isFinishing());
    }

    private static List<String> interstitialEvents(int uid) throws JSONException {
        List<String> events = new ArrayList<>();
        for (JSONObject message : messages()) {
            // optInt gives -1 for messages without a uid, so those are skipped.
            if (message.getJSONObject("data").optInt("uid", -1) == uid) {
                events.add(message.getString("type"));
            }
        }
        return events;
    }

    @Test
    public void interstitialLoadShowAndDestroy() throws JSONException {
        int uid = AdMobInterstitialAd.create();
        // create hands out consecutive uids, so the second call returns uid + 1.
        assertEquals(uid + 1, AdMobInterstitialAd.create());
        // Showing before any load adds no event for this uid, since the expected list starts with
        // the load.
        AdMobInterstitialAd.show(uid);
        AdMobInterstitialAd.load(GOOD_ID, uid);
        idle();
        AdMobInterstitialAd.show(uid);
        idle();
        assertEquals(List.of("on_interstitial_ad_loaded",
                "on_interstitial_ad_showed_full_screen_content",
                "on_interstitial_ad_impression",
                "on_interstitial_ad_dismissed_full_screen_content"), interstitialEvents(uid));

        // A shown interstitial can't be shown again, so the second show reports a failure.
        AdMobInterstitialAd.show(uid);
        assertEquals("on_interstitial_ad_failed_to_show_full_screen_content", lastMessage().getString("type"));

        int count = messages().size();
        AdMobInterstitialAd.destroy(uid);
        AdMobInterstitialAd.show(uid);
        // After destroy, show sends nothing at all, so the message count stays as it was.
        assertEquals(count, messages().size());
    }

    @Test
    public void interstitialWithBadIdFailsToLoad() throws JSONException {
        int uid = AdMobInterstitialAd.create();
        AdMobInterstitialAd.load("bad-id", uid);
        idle();
        assertEquals(List.of("on_interstitial_ad_failed_to_load"), interstitialEvents(uid));
    }
}
