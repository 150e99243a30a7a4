/*
 * Turns Play Billing results and myCard payment data into JSON messages for the game script. Each
 * public method wraps its payload as {FuncName, data}, where FuncName names the kind of event, and
 * passes it to CallJSFunc. CallJSFunc runs on the Cocos game thread and evaluates a call to
 * Manager.osApiManager.OSApiCallBack, passing the JSON as a string. Purchases from both sources
 * share FuncName Purchase and are told apart by the source field, with the original record placed
 * under detail. Errors while building the JSON are only logged, and in that case no message is
 * sent.
 */
package com.cocos.common;

import android.util.Log;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.SkuDetails;
import com.cocos.lib.CocosHelper;
import com.cocos.lib.CocosJavascriptJavaBridge;

import org.json.JSONException;
import org.json.JSONObject;

public class BillingCallbackAPI {
    private static final String TAG = "[DEBUG]BillingCallbackAPI ";

    public static void SkuDetailsCallback(SkuDetails skuDetails) {
        try {
            // The billing library's raw JSON is parsed, so it nests as an object rather than as an
            // escaped string.
            JSONObject skuData = new JSONObject(skuDetails.getOriginalJson());
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("FuncName", "SkuDetails");
            jsonObject.put("data", skuData);
            CallJSFunc(jsonObject);
        } catch (Exception e) {
             Log.e(TAG, e.toString());
        }
    }

    /**
     * Only JSONException is caught here. Other exceptions, such as one from a null purchase, reach
     * the caller.
     */
    public static void PurchaseCallback(Purchase purchase) {
        try {
            JSONObject skuData = new JSONObject(purchase.getOriginalJson());
            JSONObject finalJSOn = new JSONObject();
            // source and detail let one Purchase handler take both Google and myCard purchases.
            finalJSOn.put("source", "google");
            finalJSOn.put("detail", skuData);

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("FuncName", "Purchase");
            jsonObject.put("data", finalJSOn);
            CallJSFunc(jsonObject);
        } catch (JSONException e) {
            Log.e(TAG, e.toString());
        }
    }

    public static void PurchaseHistoryRecordCallback(PurchaseHistoryRecord purchaseHistoryRecord) {
        try {
            JSONObject purchaseData = new JSONObject(purchaseHistoryRecord.getOriginalJson());
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("FuncName", "PurchaseHistoryRecord");
            jsonObject.put("data", purchaseData);
            CallJSFunc(jsonObject);
        } catch (JSONException e) {
            Log.e(TAG, e.toString());
        }
    }

    public static void RequestSuccessCallback( String aSuccessMessage ) {
        try {
            JSONObject jsonData = new JSONObject();
            jsonData.put("successMessage", aSuccessMessage);
            JSONObject jsonFinal = new JSONObject();
            jsonFinal.put("FuncName", "SuccessCallback");
            jsonFinal.put("data", jsonData);
            CallJSFunc(jsonFinal);
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
    }

    public static void RequestFailedCallback( String aErrorMessage ) {
        try {
            JSONObject jsonData = new JSONObject();
            jsonData.put("errorMessage", aErrorMessage);
            JSONObject jsonFinal = new JSONObject();
            jsonFinal.put("FuncName", "ErrorCallback");
            jsonFinal.put("data", jsonData);
            CallJSFunc(jsonFinal);
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
    }

    /**
     * aIn is nested unchanged under detail. Only FuncName Purchase and source myCard are added
     * around it.
     */
    public static void MyCardPayCallback(JSONObject aIn) {
        try {
            JSONObject finalJSOn = new JSONObject();
            finalJSOn.put("source", "myCard");
            finalJSOn.put("detail", aIn);

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("FuncName", "Purchase");
            jsonObject.put("data", finalJSOn);
            CallJSFunc(jsonObject);
        } catch (JSONException e) {
            Log.e(TAG, e.toString());
        }
    }

    private static void CallJSFunc(JSONObject j) {
        // The evaluation is queued for the game thread, so this method returns before the script
        // runs. Exceptions thrown there are caught inside the task.
        CocosHelper.runOnGameThread(() -> {
            try {
                Log.d(TAG, j.toString());
                // escape so the JSON text survives inside a single-quoted JS string literal
                String escaped = j.toString().replace("\\", "\\\\").replace("'", "\\'");
                // Backslashes are doubled before single quotes are escaped, so the backslash added
                // in front of a quote is not doubled again. Example: it's becomes it\'s inside the
                // quoted argument.
                CocosJavascriptJavaBridge.evalString("Manager.osApiManager.OSApiCallBack('" + escaped + "');");
            }catch (Exception e) {
                Log.e(TAG, e.toString());
            }
        });
    }
}
