/*
 * Wraps the AppsFlyer SDK in one lazily created object that the game reaches through getInstance.
 * init stores the Cocos activity, keeps its application context, registers the conversion listener
 * and starts the SDK. After that, sendAppsFlyerEvent forwards named events and their values. The
 * listener only logs what the SDK reports, and it sorts installs into organic and non-organic by
 * the af_status entry. init must run before sendAppsFlyerEvent, because the context and the SDK
 * handle are set nowhere else.
 */
package com.appsflyer;

import android.content.Context;
import android.util.Log;

import com.appsflyer.attribution.AppsFlyerRequestListener;
import com.cocos.lib.CocosActivity;

import java.util.Map;
import java.util.Objects;

public class AppsFlyer {
    private static final String TAG = "[DEBUG]AppsFlyer ";

    private static final String AF_KEY = "YOUR_APPSFLYER_DEV_KEY";

    // 相關callback監控
    AppsFlyerConversionListener conversionListener = new AppsFlyerConversionListener() {

        // Logs every attribute, then reads af_status. If the map has no af_status entry,
        // requireNonNull throws a NullPointerException. Any value other than exactly Organic is
        // logged as non-organic.
        @Override
        public void onConversionDataSuccess(Map<String, Object> conversionData) {
            /* Log conversion data */
            for (String attrName : conversionData.keySet()) {
                Log.d(TAG, "Conversion attribute: " + attrName + " = " + conversionData.get(attrName));
            }

            String status = Objects.requireNonNull(conversionData.get("af_status")).toString();
            if (status.equals("Organic")) {
                Log.d(TAG, "Conversion: This is an organic install.");
            } else {
                Log.d(TAG, "Conversion: This is an Non-organic install.");
            }
        }

        @Override
        public void onAppOpenAttribution(Map<String, String> attributionData) {
            Log.d(TAG, "onAppOpenAttribution: This is fake call.");
        }

        @Override
        public void onAttributionFailure(String errorMessage) {
            Log.d(TAG, "error onAttributionFailure : " + errorMessage);
        }

        @Override
        public void onConversionDataFail(String errorMessage) {
            Log.d(TAG, "error getting conversion data: " + errorMessage);
        }
    };

    // Lib initialize
    public void init(CocosActivity currentActivity)
    {
        // init
        this.mainActivity = currentActivity;
        m_Context = mainActivity.getApplicationContext();

        appsflyer = AppsFlyerLib.getInstance();
        // The SDK receives the application context and the listener above before start runs, so
        // conversion results go to that listener.
        appsflyer.init(AF_KEY, conversionListener, m_Context);
        appsflyer.start(m_Context);
    }

    // Lib custom event, ex:login, payment
    public void sendAppsFlyerEvent(String eventType, Map<String, Object> eventValue) {
        // Depends on init. m_Context and appsflyer are set only there, so a call made before init
        // throws a NullPointerException. The result comes back through the listener and is only
        // logged, tagged with the event type.
        appsflyer.logEvent(m_Context, eventType, eventValue,
                new AppsFlyerRequestListener() {
                    @Override
                    public void onSuccess() {
                        Log.d(TAG, "AppsFlyerEvent Request Success eventType: " +eventType);
                    }
                    @Override
                    public void onError(int i, String s) {
                        Log.e(TAG, "AppsFlyerEvent Request Failure: " +s);
                    }
                });
    }

    // Application context
    private Context m_Context;
    /**
     * Static, but assigned from the instance in init, so the last init call decides the value for
     * every user of the class.
     */
    public static CocosActivity mainActivity = null;
    private AppsFlyerLib appsflyer;

    // Singleton
    private static AppsFlyer instance;
    private AppsFlyer(){}
    /**
     * The class lock is taken only while no instance exists. The second check inside the lock
     * stops two racing first callers from each creating one.
     */
    public static AppsFlyer getInstance() {
        if (null == instance) {
            synchronized(AppsFlyer.class) {
                if(null == instance) {
                    instance = new AppsFlyer();
                }
            }
        }
        return instance;
    }
}
