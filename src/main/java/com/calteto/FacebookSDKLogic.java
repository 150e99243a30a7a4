/*
 * Bridges Facebook login to the game through one shared instance. init must run first: it stores
 * the activity, starts the Facebook SDK and app-event logging, and registers the login callback on
 * a new CallbackManager. FacebookLogin either reports a still-valid cached token at once or opens
 * the login flow for the profile and friends permissions. The SDK later delivers the outcome to
 * onActivityResult, which reports success, cancel or error through CallbackAPI.LoginCallback.
 * logOutFacebook and isFacebookLogin act on the SDK's current access token.
 */
package com.calteto;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;

import com.appsflyer.AppsFlyer;
import com.appsflyer.AppsFlyerCustomEventType;
import com.cocos.common.CallbackAPI;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.Profile;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.Arrays;
import java.util.HashMap;

public class FacebookSDKLogic {
    private final String TAG = "[DEBUG]FacebookSDKLogic ";

    private static FacebookSDKLogic instance;
    /**
     * Public so code outside this class can reach the manager the login callback is registered on;
     * it stays null until init runs.
     */
    public CallbackManager callbackManager;
    private Context m_Context;
    private ComponentActivity m_Activity;
    // 需要登入才有權訪問的使用者資訊
    private final String[] PERMISSION = new String[]{"public_profile", "user_friends"};
    private final int REQUEST_CODE = 1;

    private AccessToken accessToken;
    private ActivityResultLauncher<Intent> resultLauncher;

    private FacebookSDKLogic() {
    }

    /**
     * Double-checked lazy creation: the outer check skips locking once the instance exists, and
     * the inner check stops two threads that both saw null from each building one.
     */
    public static FacebookSDKLogic getInstance() {
        // lazy loader pattern
        if (instance == null) {
            synchronized (FacebookSDKLogic.class) {
                if (instance == null) {
                    instance = new FacebookSDKLogic();
                }
            }
        }
        return instance;
    }

    /**
     * Must run before FacebookLogin, which passes m_Activity to the login flow. The SDK is given
     * the application context, not the activity.
     */
    public void init(ComponentActivity activity) {
        this.m_Activity = activity;
        this.m_Context = m_Activity.getApplicationContext();
        FacebookSdk.sdkInitialize(this.m_Context);
        AppEventsLogger.activateApp(m_Activity.getApplication());
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager, onActivityResult);
    }

    public void FacebookLogin() {
        Log.d(TAG, "FacebookLogin Start");

        // 檢查是否有 FB 的登入紀錄
        AccessToken accessToken = AccessToken.getCurrentAccessToken();

        // A non-null, unexpired token is reported at once, with no login UI and no AppsFlyer
        // event; an expired or missing token falls through to a fresh login. This local variable
        // hides the field of the same name.
        if (accessToken != null && !accessToken.isExpired()) {
            CallbackAPI.LoginCallback("FB", accessToken.getUserId(), accessToken.getToken());
            return;
        }
        LoginManager loginManager = LoginManager.getInstance();
        loginManager.setDefaultAudience(loginManager.getDefaultAudience());
        loginManager.setLoginBehavior(loginManager.getLoginBehavior());
        // Returns before the user answers; the result arrives later through onActivityResult.
        loginManager.logInWithReadPermissions(m_Activity, Arrays.asList(PERMISSION));
        Log.d(TAG, "FacebookLogin End");

        //AppsFlyer Event
        HashMap<String, Object> eventValues = new HashMap<>();
        // Sent with an empty value map as soon as the login UI is launched, whatever its outcome
        // turns out to be.
        AppsFlyer.getInstance().sendAppsFlyerEvent(AppsFlyerCustomEventType.FACEBOOK_LOGIN, eventValues);
    }

    public void logOutFacebook() {
        Log.d(TAG, "FacebookLogOut Start");
        LoginManager loginManager = LoginManager.getInstance();
        loginManager.logOut();
    }

    public boolean isFacebookLogin() {
        // Any non-null token counts, including an expired one, unlike the check in FacebookLogin.
        return AccessToken.getCurrentAccessToken() != null;
    }

    /**
     * Success sends the provider tag, user id and token; cancel and error use the single-argument
     * form of LoginCallback with only a message.
     */
    private FacebookCallback<LoginResult> onActivityResult = new FacebookCallback<LoginResult>() {
        @Override
        public void onSuccess(LoginResult loginResult) {
            accessToken = loginResult.getAccessToken();
            Profile.fetchProfileForCurrentAccessToken();

            String userId = accessToken.getUserId();
            String token = accessToken.getToken();

            Log.d(TAG, "login onSuccess!" + " userId=" + userId + ",tokenLength=" + token.length());

            for (String permission : loginResult.getRecentlyGrantedPermissions()) {
                Log.d(TAG, "Facebook 被授予的权限是::" + permission);
            }

            CallbackAPI.LoginCallback("FB", userId, token);
        }

        @Override
        public void onCancel() {
            Log.e(TAG, "Facebook Login Canceled by user!!");
            CallbackAPI.LoginCallback("Cancel the login");
        }

        @Override
        public void onError(FacebookException e) {
            Log.e(TAG, "Facebook Login FAILED!");
            if (e instanceof FacebookAuthorizationException) {
                // Clears the current session after an authorization failure, so the next
                // FacebookLogin cannot reuse that token and goes through the login flow again.
                LoginManager.getInstance().logOut();
            }
            CallbackAPI.LoginCallback("Login error, please try again.");
        }
    };
}
