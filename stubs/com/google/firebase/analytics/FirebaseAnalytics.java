/*
 * Stand-in for Firebase Analytics. There is no analytics server here: what the app records (user
 * id, user properties, events with each parameter and its value) is written to the log.
 */
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.Arrays;

public class FirebaseAnalytics {
    private static final String TAG = "FirebaseAnalytics";
    private static FirebaseAnalytics instance;

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public void setUserId(String userId) {
        Log.d(TAG, "setUserId: " + userId);
    }

    public void setUserProperty(String name, String value) {
        Log.d(TAG, "setUserProperty: " + name + "=" + value);
    }

    public void logEvent(String name, Bundle params) {
        StringBuilder text = new StringBuilder("logEvent: " + name);
        if (params != null) {
            for (String key : params.keySet()) {
                Object value = params.get(key);
                text.append(' ').append(key).append('=').append(value instanceof double[] ? Arrays.toString((double[]) value) : value);
            }
        }
        Log.d(TAG, text.toString());
    }
}
