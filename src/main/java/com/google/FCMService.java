/*
 * Receives Firebase Cloud Messaging callbacks. New tokens and notification parts are only logged.
 * A non-empty data payload is wrapped in an object with type Notification and the payload under
 * data, then passed to the game's JavaScript on the game thread.
 */
package com.google;

import android.content.Intent;
import android.util.Log;

import com.cocos.lib.CocosHelper;
import com.cocos.lib.CocosJavascriptJavaBridge;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class FCMService extends FirebaseMessagingService {

    public static String TAG = " FirebaseMessaging";

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        Log.d(TAG, "FCM 裝置Token: " + token);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        Log.d(TAG, "FCM Message DATA: " + remoteMessage.getData());
        Log.d(TAG, "FCM Message Notification: " + remoteMessage.getNotification());

        // A message with only a notification part skips this branch and never reaches the game.
        if (remoteMessage.getData().size() > 0) {

            //轉換成JsonObject
            JSONObject obj = new JSONObject(remoteMessage.getData());
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("type", "Notification");
                jsonObject.put("data", obj);
                CallJSFunc(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (remoteMessage.getNotification() != null) {
            Log.d(TAG, "FCM Message Notification Title: " + remoteMessage.getNotification().getTitle());
            Log.d(TAG, "FCM Message Notification Body: " + remoteMessage.getNotification().getBody());
        }
    }

    @Override
    public void handleIntent(Intent intent) {
        super.handleIntent(intent);
        Log.d(TAG, "FCM handleIntent: " + intent);
    }

    private static void CallJSFunc(JSONObject jsonObj) {
        CocosHelper.runOnGameThread(() -> {
            try {
                Log.d(TAG, jsonObj.toString());
                // escape for embedding inside a single-quoted JS string literal
                String escaped = jsonObj.toString().replace("\\", "\\\\").replace("'", "\\'");
                CocosJavascriptJavaBridge.evalString("Manager.osApiManager.OSApiCallBack('" + escaped + "');");
            } catch (Exception e) {
                // Any failure in escaping or evaluation is logged here and not rethrown.
                Log.d(TAG, e.getMessage());
            }
        });
    }
}
