/*
 * Checks InterfaceAPI's device helpers against Robolectric's system-service shadows. Sharing,
 * links and permission requests are read back as intents or requests the activity recorded.
 * Network, battery and vibration answers come from shadow state each test sets first. Version
 * lookups fall back to fixed values for an unknown package. The deep link is taken from the intent
 * that launched an AppActivity.
 */
package com.lorvolia.dzxq;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Vibrator;
import android.telephony.CellInfo;
import android.telephony.TelephonyManager;

import com.cocos.common.AndroidAPI;

import common.InterfaceAPI;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.CellInfoLteBuilder;
import org.robolectric.shadows.CellSignalStrengthLteBuilder;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiManager;

import java.util.List;

public class DeviceTest extends GameTestBase {
    @Test
    public void shareTextStartsAChooser() {
        InterfaceAPI.ShareText("come play");
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the SEND intent as its EXTRA_INTENT extra.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("come play", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void versionNameAndCodeAreTheManifestsOrFallbacks() {
        assertEquals("1.0.3", InterfaceAPI.GetVersionName());
        assertEquals("3", AndroidAPI.getInstance().GetAppVersionCode(activity.getPackageName()));
        // An unknown package gives an empty version name and a version code of "1" instead of
        // failing.
        assertEquals("", AndroidAPI.getInstance().GetAppVersionRt("no.such.app"));
        assertEquals("1", AndroidAPI.getInstance().GetAppVersionCode("no.such.app"));
    }

    @Test
    public void deepLinkIsReadOnceThenCleared() throws JSONException {
        // Before any link arrives the callback returns an empty JSON object.
        assertEquals("{}", InterfaceAPI.GetDeepLinkCallback());
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("dzxq://open?x=1"));
        // A second AppActivity launched with a VIEW intent records its url, split into scheme and
        // host.
        Robolectric.buildActivity(AppActivity.class, view).setup();
        JSONObject link = new JSONObject(InterfaceAPI.GetDeepLinkCallback());
        assertEquals("dzxq://open?x=1", link.getString("url"));
        assertEquals("dzxq", link.getString("scheme"));
        assertEquals("open", link.getString("host"));
        // Reading the link clears it, so a second read is empty again.
        assertEquals("{}", InterfaceAPI.GetDeepLinkCallback());
    }

    @Test
    public void goToUrlViewsIt() {
        InterfaceAPI.GoToUrl("https://www.google.com");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://www.google.com", intent.getDataString());
    }

    private void connect(int type) {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A negative type stands for no active network, set as null network info.
        NetworkInfo info = type < 0 ? null
                : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(cm).setActiveNetworkInfo(info);
    }

    @Test
    public void wifiOnlyOnAnActiveWifiNetwork() {
        connect(ConnectivityManager.TYPE_WIFI);
        assertTrue(InterfaceAPI.GetIsWifi());
        connect(ConnectivityManager.TYPE_MOBILE);
        assertFalse(InterfaceAPI.GetIsWifi());
        connect(-1);
        // No active network counts as not Wi-Fi.
        assertFalse(InterfaceAPI.GetIsWifi());
    }

    @Test
    public void fineLocationIsAskedOnlyWhileNotGranted() {
        InterfaceAPI.CheckPermissions();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Only fine location is asked for, with request code 4321.
        assertEquals(4321, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, request.requestedPermissions);

        // A new activity starts with no recorded request, so once the permission is granted, a
        // null result proves CheckPermissions asked nothing.
        controller = Robolectric.buildActivity(AppActivity.class).setup();
        activity = controller.get();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        InterfaceAPI.CheckPermissions();
        assertNull(shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void networkLevelForWifiMobileAndNone() {
        ShadowWifiManager.setSignalLevelInPercent(0.5f);
        connect(ConnectivityManager.TYPE_WIFI);
        // On Wi-Fi the level is the signal percentage: 0.5 becomes 50.
        assertEquals(50, InterfaceAPI.GetNetworkLevel());

        // An LTE cell with RSRP -90 gives signal level 3, asserted below.
        CellInfo cell = CellInfoLteBuilder.newBuilder()
                .setCellSignalStrength(CellSignalStrengthLteBuilder.newBuilder().setRsrp(-90).build()).build();
        TelephonyManager telephony = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setAllCellInfo(List.of(cell));
        connect(ConnectivityManager.TYPE_MOBILE);
        assertEquals(3, cell.getCellSignalStrength().getLevel());
        // On mobile the reported 75 matches level 3 at 25 per step.
        assertEquals(75, InterfaceAPI.GetNetworkLevel());

        connect(-1);
        // With no network the level is 0.
        assertEquals(0, InterfaceAPI.GetNetworkLevel());
    }

    @Test
    public void batteryLevelIsTheCapacity() {
        BatteryManager battery = (BatteryManager) activity.getSystemService(Context.BATTERY_SERVICE);
        shadowOf(battery).setIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY, 42);
        // The capacity property is returned unchanged: 42 gives 42.
        assertEquals(42, InterfaceAPI.GetBatteryLevel());
    }

    @Test
    public void vibratePlaysThePatternOnceAndBadJsonNothing() {
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        InterfaceAPI.UseVibrate("not json");
        // Text that isn't JSON starts no vibration.
        assertFalse(shadowOf(vibrator).isVibrating());
        InterfaceAPI.UseVibrate("[0,2]");
        // "[0,2]" yields this pattern, and repeat -1 means the platform plays it once.
        assertArrayEquals(new long[]{0, 100, 300, 800, 500}, shadowOf(vibrator).getPattern());
        assertEquals(-1, shadowOf(vibrator).getRepeat());
    }
}
