/*
 * Stand-in for the Facebook SDK's FacebookSdk. There is no Facebook service here to set up, so
 * initialising only logs the app it is initialised for.
 */
package com.facebook;

import android.content.Context;
import android.util.Log;

public class FacebookSdk {
    public static void sdkInitialize(Context context) {
        Log.d("FacebookSdk", "sdkInitialize " + context.getPackageName());
    }
}
