/*
 * Handles LINE login and logout, and opens the line_kefu link, through one shared instance. init
 * builds an API client for CHANNEL_ID and registers an activity-result launcher, so it must run
 * first. LineLogin first tries the stored token: if it verifies, the saved token and profile are
 * reported at once. Otherwise it launches the LINE login screen, and the callback reports the
 * outcome to CallbackAPI.LoginCallback. A successful login on either path also sends an
 * af_line_login event to AppsFlyer.
 */
package com.almerio;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.appsflyer.AppsFlyer;
import com.appsflyer.AppsFlyerCustomEventType;
import com.cocos.common.CallbackAPI;
import com.linecorp.linesdk.LineAccessToken;
import com.linecorp.linesdk.LineApiResponse;
import com.linecorp.linesdk.LineProfile;
import com.linecorp.linesdk.Scope;
import com.linecorp.linesdk.api.LineApiClient;
import com.linecorp.linesdk.api.LineApiClientBuilder;
import com.linecorp.linesdk.auth.LineAuthenticationParams;
import com.linecorp.linesdk.auth.LineLoginApi;
import com.linecorp.linesdk.auth.LineLoginResult;
import com.lorvolia.dzxq.R;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Objects;

public class AlmeRioLogic {
    private static AlmeRioLogic instance = null;
    private ComponentActivity m_Activity;
    private Context m_Context;
    private LineApiClient lineApiClient;
    /**
     * The same ID is used for the API client and for both login intents, so they all target one
     * channel.
     */
    private final String CHANNEL_ID = "YOUR_LINE_CHANNEL_ID";
    private final int REQUEST_CODE = 1;
    private ActivityResultLauncher<Intent> resultLauncher;

    //Log用
    private final String TAG = "[DEBUG]AlmeRioLogic ";

    /**
     * Creates the single instance on the first call; the second null check inside the lock stops a
     * duplicate.
     */
    public static AlmeRioLogic getInstance() {
        if (instance == null) {
            synchronized (AlmeRioLogic.class) {
                if (instance == null) {
                    instance = new AlmeRioLogic();
                }
            }
        }
        return instance;
    }

    private AlmeRioLogic() {
    }

    public void init(ComponentActivity activity) {
        Log.d(TAG,"初始化");
        m_Activity = activity;
        m_Context = m_Activity.getApplicationContext();

        LineApiClientBuilder apiClientBuilder = new LineApiClientBuilder(m_Context, CHANNEL_ID);
        lineApiClient = apiClientBuilder.build();

        // Registration must happen before the activity is started, which is why it sits in init
        // and not in LineLogin.
        resultLauncher = m_Activity.registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                onActivityResult);
    }

    public void LineLogin() {
        Log.d(TAG, "LineLogin Start");
        /*
         先使用 verifyToken 來檢查是否有使用者登入
         */
        try{
            // If the stored token does not verify, or any call in this block throws, control falls
            // through to the login screen below.
            LineApiResponse apiResponse = lineApiClient.verifyToken();
            if(apiResponse.isSuccess()){

                LineAccessToken token = lineApiClient.getCurrentAccessToken().getResponseData();

                //這樣已經可以獲取到 userId
                LineProfile profile = lineApiClient.getProfile().getResponseData();

                CallbackAPI.LoginCallback("LINE", profile.getUserId() ,token.getTokenString());
                HashMap<String, Object> values = new HashMap<>();
                AppsFlyer.getInstance().sendAppsFlyerEvent(AppsFlyerCustomEventType.LINE_LOGIN, values);
                // Returning here skips the login screen for a user whose token is still valid.
                return ;
            }
        }catch(Exception e){
            Log.e(TAG, "檢查是否有Line登入: " + e.toString());
        }

        /*
        沒登入則會執行這裡
        引導使用者登入 Line
         */
        try{

            // Only the PROFILE scope is requested, which covers the user ID, display name and
            // picture URL read in the callback.
            Intent loginIntent = LineLoginApi.getLoginIntent(
                    m_Context,
                    CHANNEL_ID,
                    new LineAuthenticationParams.Builder()
                            .scopes(Arrays.asList(Scope.PROFILE))
                            .build());

            //沒有Line App的替代方案
            if (loginIntent  == null){
                // When the first intent is null, a second intent is built that logs in without the
                // LINE app.
                loginIntent = LineLoginApi.getLoginIntentWithoutLineAppAuth(
                        m_Context,
                        CHANNEL_ID,
                        new LineAuthenticationParams.Builder()
                                .scopes(Arrays.asList(Scope.PROFILE))
                                .build());
            }

            resultLauncher.launch(loginIntent);

        }catch (Exception e) {
            // A failure to build or launch the intent is only logged, so no LoginCallback reaches
            // the game in that case.
            Log.e(TAG, e.toString());
        }
    }

    private ActivityResultCallback<ActivityResult> onActivityResult = result -> {
        LineLoginResult loginResult = LineLoginApi.getLoginResultFromIntent(result.getData());

        // SUCCESS sends the provider, user ID and token. CANCEL and every other response code send
        // a single message string instead.
        switch (loginResult.getResponseCode()) {
            case SUCCESS:
                // Login successful
                LineAccessToken accessToken = Objects.requireNonNull(
                        loginResult.getLineCredential()).getAccessToken();
                String userId = loginResult.getLineProfile().getUserId();
                String userName = loginResult.getLineProfile().getDisplayName();
                Uri pictureUrl = loginResult.getLineProfile().getPictureUrl();

                //TODO:判斷返回地址中的圖片是否為null，可能要改成其他使用方法
                if (pictureUrl != null) {
                    String profileImageUrl = pictureUrl.toString() + "/small";
                }

                CallbackAPI.LoginCallback("LINE", userId ,accessToken.getTokenString());
                HashMap<String, Object> values = new HashMap<>();
                AppsFlyer.getInstance().sendAppsFlyerEvent(AppsFlyerCustomEventType.LINE_LOGIN, values);
                break;

            case CANCEL:
                // Login canceled by user
                Log.e(TAG, "LINE Login Canceled by user!!");
                CallbackAPI.LoginCallback("Cancel the login");
                break;

            default:
                // Login failed
                Log.e(TAG, "Login FAILED!");
                CallbackAPI.LoginCallback("Login error, please try again.");
                break;
        }
    };

    //登出
    public void LineLogout() {
        lineApiClient.logout();
    }

    public void LineKeFu() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        // Opens the line_kefu string as a URI with whichever app handles ACTION_VIEW for it.
        // m_Activity must already be set by init.
        intent.setData(Uri.parse(m_Activity.getString(R.string.line_kefu)));
        m_Activity.startActivity(intent);
    }
}
