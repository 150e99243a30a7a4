/*
 * Stand-in for the Facebook SDK's Profile. There is no Graph API here to fetch a profile from, so
 * fetching only logs the user whose profile would be fetched.
 */
package com.facebook;

import android.util.Log;

public class Profile {
    public static void fetchProfileForCurrentAccessToken() {
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        Log.d("FacebookProfile", "fetch profile of " + (accessToken != null ? accessToken.getUserId() : null));
    }
}
