/*
 * Runs Google sign-in through one shared instance. init registers an activity-result launcher on
 * the given activity and builds a sign-in client that requests the email and an ID token for the
 * google_oauth_web_client_id string. GoogleLogin launches the sign-in screen. The callback turns
 * the returned intent into an account and passes its ID and ID token, or a failure message, to
 * CallbackAPI.LoginCallback. init must run before GoogleLogin or GoogleLogout, since both use the
 * client and launcher it sets.
 */
package com.google;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.appsflyer.AppsFlyer;
import com.appsflyer.AppsFlyerCustomEventType;
import com.cocos.common.CallbackAPI;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.lorvolia.dzxq.R;

import java.util.HashMap;

public class OAuth {
    private static OAuth instance = null;
    
    private GoogleSignInClient mGoogleSignInClient = null;
    private Context m_Context;
    private ComponentActivity m_Activity;
    //Log用
    private final String TAG = "[DEBUG]OAuth ";
    private ActivityResultLauncher<Intent> resultLauncher;

    /**
     * Creates the single instance on the first call; the second null check inside the lock stops
     * two threads from each building one.
     */
    public static OAuth getInstance() {
        if (instance == null) {
            synchronized (OAuth.class) {
                if (instance == null) {
                    instance = new OAuth();
                }
            }
        }
        return instance;
    }

    private OAuth() {

    }

    public void init(ComponentActivity activity) {
        m_Activity = activity;
        m_Context = m_Activity.getApplicationContext();
        // AndroidX only accepts registerForActivityResult before the activity is started, so init
        // has to be called during the activity's setup.
        resultLauncher = m_Activity.registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                onActivityResult);

        // 設置請求選項
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestIdToken(m_Activity.getString(R.string.google_oauth_web_client_id))
                .build();

        // 建立一個 GoogleSignInClient
        mGoogleSignInClient = GoogleSignIn.getClient(m_Context, gso);
    }

    private ActivityResultCallback<ActivityResult> onActivityResult = result -> {
        try {
            // 獲取 SignIn 的結果
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(result.getData());
            GoogleSignInAccount account = task.getResult(ApiException.class);
            String userId = account.getId();
            // The ID token, not an access token, is sent as the credential; it is only present
            // because init called requestIdToken.
            String accessToken = account.getIdToken();

            // 登入成功的 Log
            Log.d(TAG,"login onSuccess! userId=" + userId);

            // 處理登入成功後的其他事情
            CallbackAPI.LoginCallback("GOOGLE", userId, accessToken);

        } catch (ApiException e) {
            // Any ApiException, such as a cancelled or failed sign-in, reaches the game as this
            // single message, and only the logged status code tells the cases apart.
            CallbackAPI.LoginCallback("Google Login FAILED!");
            // 登入失敗
            Log.e(TAG,"Google Login FAILED!" + e.getStatusCode());
        }

    };

    public void GoogleLogin() {
        Log.d(TAG, "GoogleLogin Start");
        // 建立一個 SignInIntent，來啟動 Google 帳號登入界面
        Intent signInIntent = mGoogleSignInClient.getSignInIntent();
        resultLauncher.launch(signInIntent);

        Log.d(TAG, "GoogleLogin End");
        HashMap<String, Object> values = new HashMap<>();
        // This event fires as soon as the sign-in screen is launched, before any result, and
        // carries no values.
        AppsFlyer.getInstance().sendAppsFlyerEvent(AppsFlyerCustomEventType.GOOGLE_LOGIN, values);
    }

    //登出
    public void GoogleLogout() {
        mGoogleSignInClient.signOut();
    }
}
