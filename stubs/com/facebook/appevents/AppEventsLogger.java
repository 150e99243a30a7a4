/*
 * Stand-in for the Facebook SDK's AppEventsLogger. There is no Facebook service to send app events
 * to, so activating the app only logs it.
 */
package com.facebook.appevents;

import android.app.Application;
import android.util.Log;

public class AppEventsLogger {
    public static void activateApp(Application application) {
        Log.d("AppEventsLogger", "activateApp " + application.getPackageName());
    }
}
