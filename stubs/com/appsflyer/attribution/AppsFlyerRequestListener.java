/*
 * Stand-in for the AppsFlyer SDK's request listener: the answer to one logged event.
 */
package com.appsflyer.attribution;

public interface AppsFlyerRequestListener {
    void onSuccess();

    void onError(int code, String message);
}
