/*
 * Builds result messages for login, ads and in-app billing and passes them to the game script.
 * Most methods nest the payload as {type, data:{code, data}}, with code 0 for success and 1 for
 * failure taken from the two constants. The interstitial method sends uid where the others send
 * code. RequestFailedCallback uses the flat {FuncName, data} shape instead. Every message goes
 * through CallJSFunc, which runs on the Cocos game thread and calls
 * Manager.osApiManager.OSApiCallBack with the escaped JSON text. Failures are only logged, and
 * getStackTrace adds the full trace for most of them.
 */
package com.cocos.common;

import android.util.Log;

import com.android.billingclient.api.Purchase;
import com.cocos.lib.CocosHelper;
import com.cocos.lib.CocosJavascriptJavaBridge;

import org.json.JSONException;
import org.json.JSONObject;

public class CallbackAPI {
    private static final String TAG = "[DEBUG]CallbackAPI ";

    // Define
    private static int ResultType_Suc = 0;
    /**
     * These are the code values in success and failure messages. AdMobCallback does not use them
     * and sends the caller's own code instead.
     */
    private static int ResultType_Fail = 1;

    // -------------------------------------------------------------------CallBack-----------------------------------------------------------------------------------------------------------------------

    // callback定義:
    // callback名稱可重複用從Java傳到Cocos
    // json格式 :
    // {
    //     "type":" [類別名稱] ",
    //     "data":
    //     {
    //      "code": [ResultType_Suc 0, ResultType_Fail 1],
    //      "data":
    //            {
    //               [訊息內容]
    //            }
    //      }
    //  }
    // 解釋: data的內容可設計不一定會有
    //      code -> data成功就一定有內容，錯誤也有錯誤訊息
    //      data -> 不同callback有不同內容

    // 成功登入回傳(例:FB,Line,Google)
    public static void LoginCallback( String aLoginType, String aID,String aToken) {
        // Success overload. Example: ("google","u1","t1") sends {type:ThirdLoginCallback,
        // data:{code:0, data:{type:google, userID:u1, token:t1}}}.
        try {
            JSONObject jsonData = new JSONObject();
            jsonData.put("type", aLoginType);
            jsonData.put("userID", aID);
            jsonData.put("token", aToken);
            JSONObject jsonFinal = new JSONObject();
            jsonFinal.put("code", ResultType_Suc);
            jsonFinal.put("data", jsonData);
            JSONObject jsontype = new JSONObject();
            jsontype.put("type", "ThirdLoginCallback");
            jsontype.put("data", jsonFinal);
            CallJSFunc(jsontype);
        } catch (Exception e) {
            String exception = e.getMessage() + getStackTrace( e );
            Log.d(TAG, exception);
        }
    }

    // 失敗登入回傳(例:錯誤訊息，取消)
    public static void LoginCallback( String aMessage ) {
        // Shares the type ThirdLoginCallback with the success overload. The script can tell the
        // two apart by code 1 and the errorMessage field.
        try {
            JSONObject jsonData = new JSONObject();
            jsonData.put("errorMessage", aMessage);
            JSONObject jsonFinal = new JSONObject();
            jsonFinal.put("code", ResultType_Fail);
            jsonFinal.put("data", jsonData);
            JSONObject jsontype = new JSONObject();
            jsontype.put("type", "ThirdLoginCallback");
            jsontype.put("data", jsonFinal);
            CallJSFunc(jsontype);
        } catch (Exception e) {
            String exception = e.getMessage() + getStackTrace( e );
            Log.d(TAG, exception );
        }
    }

    // 廣告回傳
    public static void AdMobCallback( final String aType, final int aCode ) {
        // The inner data object stays empty. aType is appended to the type name, so Reward gives
        // AdMobCallbackReward, and aCode is sent unchanged.
        try {
            JSONObject jsonData = new JSONObject();
            JSONObject jsonFinal = new JSONObject();
            jsonFinal.put("code", aCode);
            jsonFinal.put("data", jsonData);
            JSONObject jsontype = new JSONObject();
            jsontype.put("type", "AdMobCallback" + aType);
            jsontype.put("data", jsonFinal);
            CallJSFunc(jsontype);
        } catch (Exception e) {
            String exception = e.getMessage() + getStackTrace( e );
            Log.d(TAG, exception );
        }
    }

    // 插頁廣告回傳
    public static void AdMobInterstitialAdCallback( final String aCallBackFunction, final int aAdLocation) {
        // The caller picks the message type directly. aAdLocation is sent as uid instead of a
        // code, next to an empty data object.
        try {
            JSONObject jsonData = new JSONObject();
            JSONObject jsonFinal = new JSONObject();
            jsonFinal.put("uid", aAdLocation);
            jsonFinal.put("data", jsonData);
            JSONObject jsontype = new JSONObject();
            jsontype.put("type", aCallBackFunction);
            jsontype.put("data", jsonFinal);
            CallJSFunc(jsontype);
        } catch (Exception e) {
            String exception = e.getMessage() + getStackTrace( e );
            Log.d(TAG, exception );
        }
    }

    // 成功購買回傳
    public static void InAppBillingCallback(Purchase purchase) {
        // Uses the same type as the failure message, but with code 0 and the purchase nested under
        // detail with source google. Only JSONException is caught, so other exceptions reach the
        // caller.
        try {
            JSONObject skuData = new JSONObject(purchase.getOriginalJson());
            JSONObject finalJSOn = new JSONObject();
            finalJSOn.put("source", "google");
            finalJSOn.put("detail", skuData);

            JSONObject jsonFinal = new JSONObject();
            jsonFinal.put("code", ResultType_Suc);
            jsonFinal.put("data", finalJSOn);
            JSONObject jsontype = new JSONObject();
            jsontype.put("type", "InAppBillingCallback");
            jsontype.put("data", jsonFinal);
            CallJSFunc(jsontype);
        } catch (JSONException e) {
            Log.e(TAG, e.toString());
        }
    }

    // 成功購買回傳
    public static void InAppBillingCallback(JSONObject aIn) {
        // The myCard overload nests aIn unchanged under detail. Both purchase overloads share the
        // type InAppBillingCallback.
        try {
            JSONObject finalJSOn = new JSONObject();
            finalJSOn.put("source", "myCard");
            finalJSOn.put("detail", aIn);

            JSONObject jsonFinal = new JSONObject();
            jsonFinal.put("code", ResultType_Suc);
            jsonFinal.put("data", finalJSOn);
            JSONObject jsontype = new JSONObject();
            jsontype.put("type", "InAppBillingCallback");
            jsontype.put("data", jsonFinal);
            CallJSFunc(jsontype);
        } catch (JSONException e) {
            Log.e(TAG, e.toString());
        }
    }

    // 失敗購買回傳(例:錯誤訊息)
    public static void InAppBillingFailledCallback( String aMessage ) {
        // Uses the same type as a successful purchase. Code 1 and errorMessage mark it as a
        // failure.
        try {
            JSONObject jsonData = new JSONObject();
            jsonData.put("errorMessage", aMessage);
            JSONObject jsonFinal = new JSONObject();
            jsonFinal.put("code", ResultType_Fail);
            jsonFinal.put("data", jsonData);
            JSONObject jsontype = new JSONObject();
            jsontype.put("type", "InAppBillingCallback");
            jsontype.put("data", jsonFinal);
            CallJSFunc(jsontype);
        } catch (Exception e) {
            String exception = e.getMessage() + getStackTrace( e );
            Log.d(TAG, exception );
        }
    }

    // 失敗回傳
    public static void RequestFailedCallback( String aErrorMessage ) {
        // Uses the {FuncName, data} shape from BillingCallbackAPI rather than {type, data:{code,
        // data}}, with FuncName ErrorCallback.
        try {
            JSONObject jsonData = new JSONObject();
            jsonData.put("errorMessage", aErrorMessage);
            JSONObject jsonFinal = new JSONObject();
            jsonFinal.put("FuncName", "ErrorCallback");
            jsonFinal.put("data", jsonData);
            CallJSFunc(jsonFinal);
        } catch (Exception e) {
            String exception = e.getMessage() + getStackTrace( e );
            Log.d(TAG, exception );
        }
    }

    // -------------------------------------------------------------------Private Function-----------------------------------------------------------------------------------------------------------------------
    // callback錯誤訊息的解析
    private static String getStackTrace(final Exception e) {
        // Output starts with the exception's class name and message, then one tab-indented "at"
        // line per stack frame. 500 is only the buffer's starting capacity.
        final StringBuffer sb = new StringBuffer(500);
        final StackTraceElement[] stackElements = e.getStackTrace();

        sb.append(e.getClass().getName() + ": " + e.getMessage() + '\n');
        for (int i = 0; i < stackElements.length; i++) {
            sb.append("\t at " + stackElements[i].toString() + '\n');
        }
        return sb.toString();
    }

    // 回傳
    private static void CallJSFunc(JSONObject j) {
        // The task is queued for the game thread, so this method returns at once. Any failure
        // inside the task is only logged there.
        CocosHelper.runOnGameThread(() -> {
            try {
                Log.d(TAG, j.toString());
                // escape so the JSON text survives inside a single-quoted JS string literal
                String escaped = j.toString().replace("\\", "\\\\").replace("'", "\\'");
                // Backslashes are doubled before single quotes are escaped, so the backslash added
                // for a quote is not doubled again. Example: it's becomes it\'s inside the quoted
                // argument.
                CocosJavascriptJavaBridge.evalString("Manager.osApiManager.OSApiCallBack('" + escaped + "');");
            } catch (Exception e) {
                String exception = e.getMessage() + getStackTrace( e );
                Log.d(TAG, exception );
            }
        });
    }
}
