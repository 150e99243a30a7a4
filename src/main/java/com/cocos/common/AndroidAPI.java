/*
 * Gathers device and app services for the Cocos game behind one lazily created object: sharing
 * text, opening URLs, reading the app version, reading and clearing deep-link data, requesting
 * location permission, reporting network, Wi-Fi, mobile and battery levels, and playing vibration
 * patterns. init must run first. It stores the activity in a static field and keeps its
 * application context, and every other method reads one of the two. Signal readings are scaled to
 * 0–100, so getNetworkLevel can return Wi-Fi or mobile strength on the same scale. It returns 0
 * when no network is connected.
 */
package com.cocos.common;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Vibrator;
import android.telephony.CellInfo;
import android.telephony.CellInfoCdma;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellInfoTdscdma;
import android.telephony.CellInfoWcdma;
import android.telephony.CellSignalStrengthCdma;
import android.telephony.CellSignalStrengthGsm;
import android.telephony.CellSignalStrengthLte;
import android.telephony.CellSignalStrengthTdscdma;
import android.telephony.CellSignalStrengthWcdma;
import android.telephony.TelephonyManager;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.cocos.lib.CocosActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AndroidAPI {
    private static final String TAG = "[DEBUG]AndroidAPI ";

    // Lib initialize
    public void init(CocosActivity currentActivity)
    {
        // init
        this.mainActivity = currentActivity;
        // The application context is used for system-service lookups. Starting activities, reading
        // the package manager and reading the launch intent still go through the activity.
        m_Context = mainActivity.getApplicationContext();

        // 版本資訊
        Log.d(TAG, "GetAppVersionRt: " + GetAppVersionRt(mainActivity.getPackageName()));
        Log.d(TAG, "GetAppVersionCode: " + GetAppVersionCode(mainActivity.getPackageName()));

    }

    public void ShareText(String shareDes) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        // 設置分享類型
        intent.setType("text/plain");
        //必須出現
        intent.putExtra(Intent.EXTRA_TEXT,shareDes);
        //非必須
        intent.putExtra(Intent.EXTRA_SUBJECT, "標題");

        // Wrapping the intent in a chooser makes the system show the app picker each time instead
        // of using a remembered default.
        mainActivity.startActivity(Intent.createChooser(intent,"分享一下"));
    }

    // 回傳版號
    public String GetAppVersionRt(String packageName) {
        // Any exception from the lookup, such as one for an unknown package name, is swallowed and
        // leaves the empty string as the result.
        String versionName = "";
        try
        {
            PackageInfo packageInfo = mainActivity.getPackageManager().getPackageInfo(packageName, 0);
            if (packageInfo != null)
            {
                versionName = packageInfo.versionName;
            }
        }
        catch (Exception e)
        {
        }
        return versionName;
    }

    // 回傳版號
    public String GetAppVersionCode(String packageName) {
        // Falls back to "1" when the lookup fails. Otherwise the integer versionCode is turned
        // into text, so 42 becomes "42".
        String versionCode = "1";
        try
        {
            PackageInfo packageInfo = mainActivity.getPackageManager().getPackageInfo(packageName, 0);
            if (packageInfo != null)
            {
                versionCode = packageInfo.versionCode + "";
            }
        }
        catch (Exception e)
        {
        }
        return versionCode;
    }

    // url just like :
    // 1.http://www.google.com
    // 2.https://www.google.com
    public void GoToUrl(String url){
        // The URL's scheme decides which app handles ACTION_VIEW. If no installed app can handle
        // it, startActivity throws ActivityNotFoundException.
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        mainActivity.startActivity(intent);
    }

    public boolean isWifi(){
        ConnectivityManager cm = (ConnectivityManager) m_Context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // True only for an active Wi-Fi connection. With no active network, or with any other
        // type, the result is false.
        return activeNetwork != null && (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI);
    }

    public JSONObject GetDeepLinkCallback() throws JSONException {
        Intent intent = mainActivity.getIntent();
        Uri data = intent.getData();
        JSONObject m_json = new JSONObject();
        // Only url, scheme and host are copied. A URI without a scheme or host leaves that key
        // out, because put with a null value removes the name. With no data at all, the result is
        // an empty object.
        if (data != null) {
            //解析os的data
            m_json.put("url", data.toString());
            m_json.put("scheme", data.getScheme());
            m_json.put("host", data.getHost());
        }
        intent.setData(null);//關鍵，不清除會一直接收到返回的
        return m_json;
    }

    public void checkPermissions() {
        String[] PERMISSION_ALL  = {Manifest.permission.ACCESS_FINE_LOCATION};  //位置權限

        if (ContextCompat.checkSelfPermission(m_Context,
                Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // 4321 is the request code handed back in the activity's permission-result callback.
            // The request is made only while fine location is not yet granted.
            ActivityCompat.requestPermissions(mainActivity, PERMISSION_ALL, 4321);
        }
    }

    //wifi訊號
    public int getWifiLevel() {
        WifiManager wifiManager = (WifiManager) m_Context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        // Asking for 101 levels maps the RSSI straight onto 0–100, which is the same scale
        // getMobileLevel produces.
        return WifiManager.calculateSignalLevel(wifiInfo.getRssi(), 101);
    }

    public int getMobileLevel() {
        // Stays 0 when the cell list is empty, or when getAllCellInfo fails and is caught, for
        // example without location permission or with a null list. Such cases read as no signal.
        int mylevel = 0;
        TelephonyManager telephonyManager = (TelephonyManager) m_Context.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            List<CellInfo> list_cellInfo = telephonyManager.getAllCellInfo();
            // Every cell is visited and each match overwrites the level. The last recognised cell
            // in the list decides the result, not the strongest one.
            for (CellInfo tmp_cellInfo : list_cellInfo) {
                if (tmp_cellInfo instanceof CellInfoGsm) {
                    CellSignalStrengthGsm cellsignal = ((CellInfoGsm) tmp_cellInfo).getCellSignalStrength();
                    mylevel = cellsignal.getLevel();
                } else if (tmp_cellInfo instanceof CellInfoCdma) {
                    CellSignalStrengthCdma cellsignal = ((CellInfoCdma) tmp_cellInfo).getCellSignalStrength();
                    mylevel = cellsignal.getLevel();
                } else if (tmp_cellInfo instanceof CellInfoWcdma) {
                    CellSignalStrengthWcdma cellsignal = ((CellInfoWcdma) tmp_cellInfo).getCellSignalStrength();
                    mylevel = cellsignal.getLevel();
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && tmp_cellInfo instanceof CellInfoTdscdma) {
                    CellSignalStrengthTdscdma cellsignal = ((CellInfoTdscdma) tmp_cellInfo).getCellSignalStrength();
                    mylevel = cellsignal.getLevel();
                } else if (tmp_cellInfo instanceof CellInfoLte) {
                    CellSignalStrengthLte cellsignal = ((CellInfoLte) tmp_cellInfo).getCellSignalStrength();
                    mylevel = cellsignal.getLevel();
                }
            }
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
        // getLevel returns 0–4, and this scales it to 0–100. Level 3 becomes 3*100/4 = 75, and
        // level 4 becomes 100.
        return mylevel * 100 / 4;
    }

    // 網路訊號強度，wifi跟行動網路
    public int getNetworkLevel() {
        int signal = 0;
        // 網路服務
        ConnectivityManager cm = (ConnectivityManager) m_Context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // 網路訊號
        NetworkInfo ni = cm.getActiveNetworkInfo();
        if (ni != null && ni.isConnected()) {
            // Connected types other than Wi-Fi and mobile fall through and report 0.
            if (ni.getType() == ConnectivityManager.TYPE_WIFI) {
                signal = getWifiLevel();
            } else if (ni.getType() == ConnectivityManager.TYPE_MOBILE) {
                signal = getMobileLevel();
            }
        }
        return signal;
    }

    // 手機電量
    public int getBatteryLevel() {
        BatteryManager batteryManager = (BatteryManager) m_Context.getSystemService(Context.BATTERY_SERVICE);
        // The remaining charge as a whole percentage.
        return batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
    }

    // 震動
    public void useVibrator(String Json ) {
        try {
            // The input is a JSON array of pattern codes. Example: [0,2] builds 0,100,300,800,500,
            // which means start at once, vibrate 100 ms, pause 300, vibrate 800, then pause 500.
            JSONArray mjsonarray = new JSONArray(Json);
            List<Integer> array = new ArrayList<>();
            array.add(0);
            for (int i = 0; i < mjsonarray.length(); ++i) {
                // optInt returns 0 for a missing or non-numeric element, so such entries play the
                // short pattern. Codes other than 0, 1 and 2 add nothing.
                if (mjsonarray.optInt(i) == 0) {
                    array.add(100);
                    array.add(300);
                }
                else if (mjsonarray.optInt(i) == 1) {
                    array.add(200);
                    array.add(300);
                }
                else if (mjsonarray.optInt(i) == 2) {
                    array.add(800);
                    array.add(500);
                }
            }
            // The Integer list is copied into a long[] because vibrate takes its pattern in that
            // form.
            long[] mytime = new long[array.size()];
            int tmp = 0;
            for (int myint : array) {
                mytime[tmp] = myint;
                tmp++;
            }
            Vibrator vibrator = (Vibrator)m_Context.getSystemService(Context.VIBRATOR_SERVICE);
            // A repeat index of -1 plays the pattern once without looping. Input that fails to
            // parse is only logged, and nothing vibrates.
            vibrator.vibrate(mytime, -1);
        }
        catch (Exception e) {
            Log.e(TAG, "useVibrator: " + e.toString());
        }
    }

    // Application context
    private Context m_Context;
    /**
     * Static, but set through init, so every caller shares the last activity passed in.
     */
    public static CocosActivity mainActivity = null;

    // Singleton
    private static AndroidAPI instance;
    private AndroidAPI(){}
    /**
     * The lock is taken only while no instance exists. The inner check stops racing first callers
     * from each creating one.
     */
    public static AndroidAPI getInstance() {
        if (null == instance) {
            synchronized(AndroidAPI.class) {
                if(null == instance) {
                    instance = new AndroidAPI();
                }
            }
        }
        return instance;
    }
}
