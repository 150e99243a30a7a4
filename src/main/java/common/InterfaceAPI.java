/*
 * Gives the game static entry points that forward to shared helpers: Facebook, Google and LINE
 * login and logout, AdMob ads, billing, AppsFlyer events, and device queries through AndroidAPI.
 * init stores the CocosActivity used for version lookups and logs the app's version name and code.
 * Beyond mainActivity the methods keep no state, so results come back through each helper's own
 * callbacks.
 */
package common;

import android.util.Log;

import com.appsflyer.AppsFlyer;
import com.cocos.common.AndroidAPI;
import com.cocos.lib.CocosActivity;
import com.calteto.FacebookSDKLogic;
import com.google.AdMob;
import com.google.Billing;
import com.google.OAuth;
import com.google.SkuItem;
import com.google.gson.Gson;
import com.almerio.AlmeRioLogic;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class InterfaceAPI {
    private final static String TAG = "[DEBUG]InterfaceAPI ";
    /**
     * init must set this before GetVersionName is called, because that method reads the activity's
     * package name.
     */
    public static CocosActivity mainActivity = null;

    public static void init(CocosActivity activity) {
        mainActivity = activity;

        Log.d(TAG, "GetAppVersionRt: " + AndroidAPI.getInstance().GetAppVersionRt(mainActivity.getPackageName()));
        Log.d(TAG, "GetAppVersionCode: " + AndroidAPI.getInstance().GetAppVersionCode(mainActivity.getPackageName()));
    }

    public static void FacebookLogin() {
        FacebookSDKLogic.getInstance().FacebookLogin();
    }

    public static void GoogleLogin() {
        OAuth.getInstance().GoogleLogin();
    }

    public static void LineLogin() {
        AlmeRioLogic.getInstance().LineLogin();

    }

    public static void LineKeFu() {
        AlmeRioLogic.getInstance().LineKeFu();
    }

    /**
     * The channel must match "FB", "LINE" or "GOOGLE" exactly; any other value, including a
     * different case, logs no one out. A null channel throws, because a String switch calls
     * hashCode.
     */
    public static void Logout(String channel) {
        switch (channel) {
            case "FB":
                FacebookSDKLogic.getInstance().logOutFacebook();
                break;

            case "LINE":
                AlmeRioLogic.getInstance().LineLogout();
                break;

            case "GOOGLE":
                OAuth.getInstance().GoogleLogout();
                break;
        }
    }

    public static void WatchAds(String success_callback, String cancel_callback, String error_callback) {
        AdMob.getInstance().linkAdBackground(success_callback, cancel_callback, error_callback);
    }

    public static void SetAdsID(String ad_rewarded_id, String ad_interstitial_id) {
        AdMob.getInstance().SetAdRewardedID(ad_rewarded_id, ad_interstitial_id);
    }

    public static boolean GetAdsLoaded() {
        return AdMob.getInstance().getAdLoaded();
    }

    /**
     * Wraps the SKU in a consumable SkuItem and queries it as a one-element list. For example,
     * IABRequest("coin_100") passes ["coin_100"] and PURCHASE_TYPE_CONSUMABLE to querySkuDetails.
     */
    public static void IABRequest(String sku) {
        SkuItem skuItem = new SkuItem();
        skuItem.setName(sku);
        skuItem.setType(Billing.PURCHASE_TYPE_CONSUMABLE);
        // 將SKU，放到一個List當中
        List<String> skuList = new ArrayList<String>();
        skuList.add(skuItem.getName());
        //執行付款
        Billing.getInstance().querySkuDetails(skuList, skuItem.getType());
    }

    public static void ShareText(String text) {
        AndroidAPI.getInstance().ShareText(text);
    }

    public static String GetVersionName() {
        return AndroidAPI.getInstance().GetAppVersionRt(mainActivity.getPackageName());
    }
    public static String GetDeepLinkCallback() throws JSONException {

        return AndroidAPI.getInstance().GetDeepLinkCallback().toString();
    }

    public static void GoToUrl(String url) {
        AndroidAPI.getInstance().GoToUrl(url);
    }

    public static boolean GetIsWifi() {
        return AndroidAPI.getInstance().isWifi();
    }

    public static void CheckPermissions() {
        AndroidAPI.getInstance().checkPermissions();
    }

    public static int GetNetworkLevel() {
        return AndroidAPI.getInstance().getNetworkLevel();
    }

    public static int GetBatteryLevel() {
        return AndroidAPI.getInstance().getBatteryLevel();
    }

    public static void UseVibrate(String parameter) {
        AndroidAPI.getInstance().useVibrator(parameter);
    }

    /**
     * Expects JSON such as {"eventName":"af_purchase","values":{"level":3}}. The values part is
     * turned back into text and reparsed by Gson into a HashMap, so a number like 3 arrives as the
     * double 3.0.
     */
    public static void SendAppsFlyerEvent(String data){
        try {
            JSONObject json = new JSONObject(data);
            String eventName = json.get("eventName").toString();
            String eventValues = json.get("values").toString();

            Map<String, Object> convertedMap = new Gson().fromJson(eventValues, HashMap.class);
            AppsFlyer.getInstance().sendAppsFlyerEvent(eventName, convertedMap);
        } catch (Exception e){
            Log.e(TAG, "SendAppsFlyerEvent: " + e.toString());
        }
    }
}
