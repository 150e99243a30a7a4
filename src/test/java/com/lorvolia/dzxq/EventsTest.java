/*
 * Checks that AppsFlyer and Firebase Analytics events reach their libraries' logs with converted
 * values, and that FCMService forwards push data to the game. The bad-JSON cases check that
 * nothing is sent. Pushes go through a started FCMService built with the message intent.
 */
package com.lorvolia.dzxq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.google.FCMService;
import com.google.GoogleAnalytics;
import com.google.firebase.messaging.FirebaseMessagingService;

import common.InterfaceAPI;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

public class EventsTest extends GameTestBase {
    @Test
    public void appsFlyerEventIsSentWithItsValues() {
        InterfaceAPI.SendAppsFlyerEvent("{\"eventName\":\"af_level\",\"values\":{\"level\":3}}");
        // Numeric values arrive as doubles, so level 3 is logged as 3.0.
        assertTrue(logged("AppsFlyerLib", "logEvent: af_level {level=3.0}"));
        assertTrue(logged("[DEBUG]AppsFlyer ", "AppsFlyerEvent Request Success eventType: af_level"));
    }

    @Test
    public void badAppsFlyerJsonSendsNothing() {
        // Both a missing values object and unparsable text are dropped, and InterfaceAPI logs the
        // JSONException.
        InterfaceAPI.SendAppsFlyerEvent("{\"eventName\":\"af_level\"}");
        InterfaceAPI.SendAppsFlyerEvent("not json");
        assertFalse(logged("AppsFlyerLib", "logEvent"));
        assertTrue(logged("[DEBUG]InterfaceAPI ", "SendAppsFlyerEvent: org.json.JSONException"));
    }

    @Test
    public void analyticsRecordsUserAndEventValues() {
        GoogleAnalytics.setUserId("u-1");
        GoogleAnalytics.setUserProperty("vip", "gold");
        GoogleAnalytics.logEvent("{\"eventName\":\"Login\",\"values\":{\"name\":\"Bob\",\"score\":12,"
                + "\"items\":[1,2],\"tags\":[\"a\"],\"empty\":[],\"first\":true,\"nested\":{\"x\":1}}}");
        assertTrue(logged("FirebaseAnalytics", "setUserId: u-1"));
        assertTrue(logged("FirebaseAnalytics", "setUserProperty: vip=gold"));
        // Numbers become doubles, and number arrays become lists of doubles, while strings, string
        // arrays and booleans stay as they are.
        for (String value : new String[]{"logEvent: Login", "name=Bob", "score=12.0", "items=[1.0, 2.0]", "tags=[a]", "first=true"}) {
            assertTrue(value, logged("FirebaseAnalytics", value));
        }
        // A nested object and an empty array are left out of the event.
        assertFalse(logged("FirebaseAnalytics", "nested="));
        assertFalse(logged("FirebaseAnalytics", "empty="));
    }

    @Test
    public void badAnalyticsJsonSendsNothing() {
        // Without an eventName nothing is logged.
        GoogleAnalytics.logEvent("{\"values\":{}}");
        assertFalse(logged("FirebaseAnalytics", "logEvent"));
    }

    private static void deliver(Intent intent) {
        // The service is created and then handed the intent through startCommand.
        Robolectric.buildService(FCMService.class, intent).create().startCommand(0, 1);
    }

    @Test
    public void pushDataReachesTheGame() throws JSONException {
        // Each data extra of the push becomes a field of a Notification message's data.
        deliver(new Intent(FirebaseMessagingService.MESSAGING_EVENT).putExtra("reward", "it's gold"));
        JSONObject message = lastMessage();
        assertEquals("Notification", message.getString("type"));
        assertEquals("it's gold", message.getJSONObject("data").getString("reward"));
    }

    @Test
    public void notificationOnlyPushAndNewTokenAreOnlyLogged() throws JSONException {
        deliver(new Intent(FirebaseMessagingService.MESSAGING_EVENT)
                .putExtra("notification.title", "Hi").putExtra("notification.body", "Come back"));
        deliver(new Intent(FirebaseMessagingService.NEW_TOKEN).putExtra("token", "tok-1"));
        // A notification-only push and a new token send nothing to the game; they are only logged.
        assertTrue(messages().isEmpty());
        assertTrue(logged(FCMService.TAG, "FCM Message Notification Title: Hi"));
        assertTrue(logged(FCMService.TAG, "FCM 裝置Token: tok-1"));
    }
}
