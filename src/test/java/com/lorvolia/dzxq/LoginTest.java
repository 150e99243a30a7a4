/*
 * Drives the FB, LINE and Google logins through InterfaceAPI and answers each opened login screen
 * with a result. It reads back ThirdLoginCallback messages: code 0 with type, userID and token on
 * success, or code 1 with errorMessage on failure. Repeat logins check that a stored token skips
 * the screen. The LINE tests cover both the web login and the app login, the app path chosen once
 * the LINE package is installed.
 */
package com.lorvolia.dzxq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.calteto.FacebookSDKLogic;
import com.facebook.AccessToken;
import com.google.android.gms.auth.api.signin.GoogleSignIn;

import common.InterfaceAPI;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.util.Collections;
import java.util.Date;

public class LoginTest extends GameTestBase {
    @Before
    public void logEveryoneOut() {
        // Logs out of all three channels before each test, so a token left by an earlier test
        // can't skip the login screen.
        InterfaceAPI.Logout("FB");
        InterfaceAPI.Logout("LINE");
        InterfaceAPI.Logout("GOOGLE");
    }

    /** Answers the login screen the last call opened, and returns the intent that opened it. */
    private Intent answerLoginScreen(int resultCode, Intent data) {
        ShadowActivity.IntentForResult screen = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull("no login screen opened", screen);
        // Delivers the result to the activity as if the login screen had returned it, then idles
        // so the login callbacks run.
        shadowOf(activity).receiveResult(screen.intent, resultCode, data);
        idle();
        return screen.intent;
    }

    private static void assertLoggedIn(String type, String userId, String token) throws JSONException {
        JSONObject data = lastMessage().getJSONObject("data");
        assertEquals("ThirdLoginCallback", lastMessage().getString("type"));
        assertEquals(0, data.getInt("code"));
        assertEquals(type, data.getJSONObject("data").getString("type"));
        assertEquals(userId, data.getJSONObject("data").getString("userID"));
        assertEquals(token, data.getJSONObject("data").getString("token"));
    }

    private static void assertLoginFailed(String message) throws JSONException {
        JSONObject data = lastMessage().getJSONObject("data");
        assertEquals("ThirdLoginCallback", lastMessage().getString("type"));
        assertEquals(1, data.getInt("code"));
        assertEquals(message, data.getJSONObject("data").getString("errorMessage"));
    }

    @Test
    public void facebookLoginThenCachedTokenThenLogout() throws JSONException {
        InterfaceAPI.FacebookLogin();
        // The login event is logged as soon as the login starts, before the screen is answered.
        assertTrue(logged("AppsFlyerLib", "logEvent: af_facebook_login"));
        answerLoginScreen(Activity.RESULT_OK, new Intent().putExtra("user_id", "fb-1").putExtra("access_token", "fb-token"));
        assertLoggedIn("FB", "fb-1", "fb-token");
        assertTrue(FacebookSDKLogic.getInstance().isFacebookLogin());

        InterfaceAPI.FacebookLogin();
        // A cached valid token skips the screen: no new request, and a second success message with
        // the same id and token.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertEquals(2, messages().size());
        assertLoggedIn("FB", "fb-1", "fb-token");

        InterfaceAPI.Logout("FB");
        assertFalse(FacebookSDKLogic.getInstance().isFacebookLogin());
    }

    @Test
    public void facebookLoginCancelAndErrorAndExpiredToken() throws JSONException {
        InterfaceAPI.FacebookLogin();
        answerLoginScreen(Activity.RESULT_CANCELED, null);
        assertLoginFailed("Cancel the login");

        // A token that expired at time 0 doesn't count, so the login screen opens again.
        AccessToken.setCurrentAccessToken(new AccessToken("old", "fb-1", Collections.emptyList(), new Date(0)));
        InterfaceAPI.FacebookLogin();
        answerLoginScreen(Activity.RESULT_OK, new Intent().putExtra("error", "denied"));
        assertLoginFailed("Login error, please try again.");
        // An error result gives the generic message and leaves Facebook logged out.
        assertFalse(FacebookSDKLogic.getInstance().isFacebookLogin());
    }

    @Test
    public void googleLoginSuccessFailureAndLogout() throws JSONException {
        InterfaceAPI.GoogleLogin();
        assertTrue(logged("AppsFlyerLib", "logEvent: af_google_login"));
        Intent picker = answerLoginScreen(Activity.RESULT_OK, new Intent().putExtra("id", "g-1").putExtra("id_token", "g-token"));
        // The sign-in request carries the web client id from resources as server_client_id.
        assertEquals(activity.getString(R.string.google_oauth_web_client_id), picker.getStringExtra("server_client_id"));
        assertLoggedIn("GOOGLE", "g-1", "g-token");

        InterfaceAPI.Logout("GOOGLE");
        // Logout clears the last signed-in Google account.
        assertNull(GoogleSignIn.getLastSignedInAccount(activity));

        InterfaceAPI.GoogleLogin();
        answerLoginScreen(Activity.RESULT_CANCELED, null);
        assertLoginFailed("Google Login FAILED!");
    }

    @Test
    public void lineWebLoginThenStoredTokenThenLogout() throws JSONException {
        InterfaceAPI.LineLogin();
        Intent web = answerLoginScreen(Activity.RESULT_OK, new Intent().putExtra("user_id", "line-1")
                .putExtra("access_token", "line-token").putExtra("picture_url", "https://example.com/p"));
        // Without the LINE app installed, the login opens a web page on access.line.me.
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("access.line.me", web.getData().getHost());
        assertLoggedIn("LINE", "line-1", "line-token");
        assertTrue(logged("AppsFlyerLib", "logEvent: af_line_login"));

        InterfaceAPI.LineLogin();
        // The stored LINE token is reused with no new screen, and the same id and token are sent
        // again.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertEquals(2, messages().size());
        assertLoggedIn("LINE", "line-1", "line-token");

        InterfaceAPI.Logout("LINE");
        InterfaceAPI.LineLogin();
        // After logout the login screen opens again.
        assertNotNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void lineAppLoginCancelAndError() throws JSONException {
        PackageInfo lineApp = new PackageInfo();
        lineApp.packageName = "jp.naver.line.android";
        lineApp.applicationInfo = new ApplicationInfo();
        lineApp.applicationInfo.packageName = lineApp.packageName;
        // With this package installed, LineLogin opens an intent aimed at the LINE app instead of
        // the web page.
        shadowOf(activity.getPackageManager()).installPackage(lineApp);

        InterfaceAPI.LineLogin();
        Intent app = answerLoginScreen(Activity.RESULT_CANCELED, null);
        assertEquals("jp.naver.line.android", app.getPackage());
        assertLoginFailed("Cancel the login");

        InterfaceAPI.LineLogin();
        // An error extra in an OK result still counts as a failure.
        answerLoginScreen(Activity.RESULT_OK, new Intent().putExtra("error", "server error"));
        assertLoginFailed("Login error, please try again.");
    }

    @Test
    public void otherChannelLogsNoOneOut() {
        AccessToken.setCurrentAccessToken(new AccessToken("t", "fb-1", Collections.emptyList(), new Date(Long.MAX_VALUE)));
        // A lower-case "fb" logs no one out, so the unexpired Facebook token stays.
        InterfaceAPI.Logout("fb");
        assertTrue(FacebookSDKLogic.getInstance().isFacebookLogin());
    }

    @Test
    public void lineKeFuOpensTheCustomerServiceLink() {
        InterfaceAPI.LineKeFu();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // LineKeFu views the link stored in R.string.line_kefu.
        assertEquals(activity.getString(R.string.line_kefu), intent.getDataString());
    }
}
