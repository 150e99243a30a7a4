/*
 * Stand-in for the Facebook SDK's LoginManager. The Facebook login screen is another app: a login
 * opens it for a result under REQUEST_CODE, and what it returns reaches the registered callback
 * through CallbackManager: RESULT_OK with the extras "user_id" and "access_token" is a success
 * (the token, valid for "expires_in" seconds, becomes the current one); the extra "error" is an
 * authorization error; anything else means the user backed out.
 */
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookCallback;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

public class LoginManager {
    public static final String LOGIN_ACTION = "com.facebook.login.LOGIN";
    public static final int REQUEST_CODE = 0xFB;
    private static final long DEFAULT_EXPIRES_IN_SECONDS = 60L * 24 * 60 * 60;
    private static final LoginManager instance = new LoginManager();

    private DefaultAudience defaultAudience = DefaultAudience.FRIENDS;
    private LoginBehavior loginBehavior = LoginBehavior.NATIVE_WITH_FALLBACK;
    private ArrayList<String> requestedPermissions = new ArrayList<>();

    public static LoginManager getInstance() {
        return instance;
    }

    public DefaultAudience getDefaultAudience() {
        return defaultAudience;
    }

    public void setDefaultAudience(DefaultAudience defaultAudience) {
        this.defaultAudience = defaultAudience;
    }

    public LoginBehavior getLoginBehavior() {
        return loginBehavior;
    }

    public void setLoginBehavior(LoginBehavior loginBehavior) {
        this.loginBehavior = loginBehavior;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        callbackManager.registerHandler(REQUEST_CODE, (resultCode, data) -> {
            if (data != null && data.hasExtra("error")) {
                callback.onError(new FacebookAuthorizationException(data.getStringExtra("error")));
            } else if (resultCode == Activity.RESULT_OK && data != null
                    && data.hasExtra("user_id") && data.hasExtra("access_token")) {
                long expiresIn = data.getLongExtra("expires_in", DEFAULT_EXPIRES_IN_SECONDS);
                AccessToken accessToken = new AccessToken(data.getStringExtra("access_token"),
                        data.getStringExtra("user_id"), requestedPermissions,
                        new Date(System.currentTimeMillis() + expiresIn * 1000));
                AccessToken.setCurrentAccessToken(accessToken);
                callback.onSuccess(new LoginResult(accessToken));
            } else {
                callback.onCancel();
            }
        });
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        requestedPermissions = new ArrayList<>(permissions);
        Intent intent = new Intent(LOGIN_ACTION)
                .putStringArrayListExtra("permissions", requestedPermissions)
                .putExtra("default_audience", defaultAudience.name())
                .putExtra("login_behavior", loginBehavior.name());
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }
}
