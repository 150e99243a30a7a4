/*
 * Forwards analytics from the game to Firebase Analytics through static methods. init must run
 * first, since every other method uses the instance it stores. logEvent parses a JSON string from
 * the game, turns its values object into a map with Gson, and copies that map into a Bundle with
 * createBundle before logging it under the given event name.
 */
package com.google;

import android.os.Bundle;
import android.util.Log;

import androidx.activity.ComponentActivity;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GoogleAnalytics {
    private static final String TAG = "[DEBUG]GoogleAnalytics ";

    private static FirebaseAnalytics mFirebaseAnalytics;

    private GoogleAnalytics() {
    }

    public static void init(ComponentActivity activity) {
        Log.d(TAG, "初始化");
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(activity);
    }

    /**
     * @param userId User ID (設定指定的使用者 ID 值)
     */
    public static void setUserId(String userId) {
        mFirebaseAnalytics.setUserId(userId);
    }

    /**
     * @param property 特殊名稱，ex:"游戲資訊"
     * @param value    由JS設定的特定數值，ex:"Good"
     */
    public static void setUserProperty(String property, String value) {
        mFirebaseAnalytics.setUserProperty(property, value);
    }

    /**
     * @param values 一個字串，需從JS傳遞來的JSON文檔。
     *               格式如下
     *               {
     *               "eventName": "Login",
     *               "values": {
     *               "ValueName": "Value",
     *               "ValueType": 123,
     *               "ValueArray": [1, 2, 3, 4, 5,],
     *               }
     *               }
     */
    public static void logEvent(String values) {
        // Any exception, including malformed JSON or a missing eventName or values key, is caught
        // below and only logged, and then no event is sent.
        try {

            //從JSON文檔中取出物件與其名稱
            JSONObject jsonObject = new JSONObject(values);
            String eventName = jsonObject.get("eventName").toString();
            String eventValuesData = jsonObject.get("values").toString();


            //將內容存入map中
            Map<String, Object> eventValues = new Gson().fromJson(eventValuesData, HashMap.class);
            Log.d(TAG, "logEvent: eventValues:" + eventValues);

            //將map轉存bundle
            Bundle bundle = createBundle(eventValues);
            mFirebaseAnalytics.logEvent(eventName, bundle);


        } catch (Exception e) {
            Log.e(TAG, "logEvent: " + e.toString());
        }
    }

    /**
     * 將eventValues的內容轉存為Budle
     *
     *
     */
    private static Bundle createBundle(Map<String, Object> eventValues) {
        Bundle eventBundleValues = new Bundle();
        for (Map.Entry<String, Object> entry : eventValues.entrySet()) {
            // Each value is placed according to its runtime type; anything else, such as a nested
            // object or null, is left out and logged.
            if (entry.getValue() instanceof String) {
                eventBundleValues.putString(entry.getKey(), (String) entry.getValue());
            } else if (entry.getValue() instanceof Double) {
                eventBundleValues.putDouble(entry.getKey(), (Double) entry.getValue());
            } else if (entry.getValue() instanceof ArrayList) {
                ArrayList<?> ListValue = (ArrayList<?>) entry.getValue();
                // A list's Bundle type is chosen from its first element only, and an empty list is
                // not added.
                if (ListValue.size() == 0) {
                    //Do nothing
                } else if (ListValue.get(0) instanceof Integer || ListValue.get(0) instanceof Double) {
                    double[] numbers = new double[ListValue.size()];
                    for (int i = 0; i < numbers.length; i++) {
                        numbers[i] = ((Number) ListValue.get(i)).doubleValue();
                    }
                    eventBundleValues.putDoubleArray(entry.getKey(), numbers);
                } else if (ListValue.get(0) instanceof String) {
                    eventBundleValues.putStringArrayList(entry.getKey(), (ArrayList<String>) entry.getValue());
                }
            } else if (entry.getValue() instanceof Boolean) {
                eventBundleValues.putBoolean(entry.getKey(), (Boolean) entry.getValue());
            } else {
                Log.e(TAG, " key: " + entry.getKey() + " createBundle: " + eventValues);
            }
        }
        return eventBundleValues;
    }


}
