/*
 * Stand-in for the LINE SDK's LineLoginApi. The login screen is another app: the LINE app when it
 * is installed, else LINE's web login. What it returns is read from the result intent: the extras
 * "user_id" and "access_token" (with "display_name" and "picture_url") are a success, which the
 * API clients then hold as the current login; the extra "error" is an error; nothing is a cancel.
 */
package com.linecorp.linesdk.auth;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.linecorp.linesdk.LineAccessToken;
import com.linecorp.linesdk.LineApiResponseCode;
import com.linecorp.linesdk.LineCredential;
import com.linecorp.linesdk.LineProfile;

public class LineLoginApi {
    public static final String LINE_APP_PACKAGE = "jp.naver.line.android";
    public static final String LINE_APP_LOGIN_ACTION = "jp.naver.line.android.LOGIN";
    private static final String WEB_LOGIN_URL = "https://access.line.me/oauth2/v2.1/authorize";

    private static LineLoginResult currentLogin;

    public static Intent getLoginIntent(Context context, String channelId, LineAuthenticationParams params) {
        try {
            context.getPackageManager().getPackageInfo(LINE_APP_PACKAGE, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
        return new Intent(LINE_APP_LOGIN_ACTION)
                .setPackage(LINE_APP_PACKAGE)
                .putExtra("channel_id", channelId)
                .putExtra("scope", TextUtils.join(" ", params.scopes));
    }

    public static Intent getLoginIntentWithoutLineAppAuth(Context context, String channelId, LineAuthenticationParams params) {
        Uri uri = Uri.parse(WEB_LOGIN_URL).buildUpon()
                .appendQueryParameter("response_type", "code")
                .appendQueryParameter("client_id", channelId)
                .appendQueryParameter("scope", TextUtils.join(" ", params.scopes))
                .build();
        return new Intent(Intent.ACTION_VIEW, uri);
    }

    public static LineLoginResult getLoginResultFromIntent(Intent data) {
        if (data != null && data.hasExtra("error")) {
            return new LineLoginResult(LineApiResponseCode.AUTHENTICATION_AGENT_ERROR, null, null);
        }
        if (data == null || !data.hasExtra("user_id") || !data.hasExtra("access_token")) {
            return new LineLoginResult(LineApiResponseCode.CANCEL, null, null);
        }
        String pictureUrl = data.getStringExtra("picture_url");
        currentLogin = new LineLoginResult(LineApiResponseCode.SUCCESS,
                new LineCredential(new LineAccessToken(data.getStringExtra("access_token"))),
                new LineProfile(data.getStringExtra("user_id"), data.getStringExtra("display_name"),
                        pictureUrl != null ? Uri.parse(pictureUrl) : null));
        return currentLogin;
    }

    /** The login that the API clients hold, or null when no one is logged in. */
    public static LineLoginResult getCurrentLogin() {
        return currentLogin;
    }

    public static void clearCurrentLogin() {
        currentLogin = null;
    }
}
