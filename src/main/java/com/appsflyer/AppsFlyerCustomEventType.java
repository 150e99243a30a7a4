/*
 * String constants that name three custom login events for event logging.
 */
package com.appsflyer;

public interface AppsFlyerCustomEventType {
    // core event
    String FACEBOOK_LOGIN = "af_facebook_login";
    String GOOGLE_LOGIN = "af_google_login";
    String LINE_LOGIN = "af_line_login";
}
