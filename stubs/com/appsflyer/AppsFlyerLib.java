/*
 * Stand-in for the AppsFlyer SDK (AppsFlyerLib). The attribution servers can't be had: init keeps
 * the key and the conversion listener, start reports the install's conversion data (this stand-in
 * knows of no campaign, so every install is organic), and logEvent writes the event and its values
 * to the log, answering success once init and start have run and an error before.
 */
package com.appsflyer;

import android.content.Context;
import android.util.Log;

import com.appsflyer.attribution.AppsFlyerRequestListener;

import java.util.HashMap;
import java.util.Map;

public class AppsFlyerLib {
    private static final String TAG = "AppsFlyerLib";
    private static final AppsFlyerLib instance = new AppsFlyerLib();

    private String devKey;
    private AppsFlyerConversionListener conversionListener;
    private boolean started;

    public static AppsFlyerLib getInstance() {
        return instance;
    }

    public AppsFlyerLib init(String key, AppsFlyerConversionListener listener, Context context) {
        devKey = key;
        conversionListener = listener;
        started = false;
        return this;
    }

    public void start(Context context) {
        if (devKey == null) {
            Log.e(TAG, "start: init was not called");
            return;
        }
        started = true;
        if (conversionListener != null) {
            Map<String, Object> conversionData = new HashMap<>();
            conversionData.put("af_status", "Organic");
            conversionListener.onConversionDataSuccess(conversionData);
        }
    }

    public void logEvent(Context context, String eventName, Map<String, Object> eventValues, AppsFlyerRequestListener listener) {
        if (!started) {
            if (listener != null) {
                listener.onError(41, "init and start must run before logEvent");
            }
            return;
        }
        Log.d(TAG, "logEvent: " + eventName + " " + eventValues);
        if (listener != null) {
            listener.onSuccess();
        }
    }
}
