/*
 * Checks that starting AppActivity, which GameTestBase does before each test, leaves the expected
 * log line from each helper that onCreate initialises, including the billing connection and the
 * first rewarded ad load.
 */
package com.lorvolia.dzxq;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class AppActivityTest extends GameTestBase {
    @Test
    public void startInitialisesEveryHelperAndLogsTheVersion() {
        assertTrue(logged("[DEBUG]AndroidAPI ", "GetAppVersionRt: 1.0.3"));
        assertTrue(logged("[DEBUG]InterfaceAPI ", "GetAppVersionCode: 3"));
        assertTrue(logged("[DEBUG]AppsFlyer ", "This is an organic install."));
        assertTrue(logged("AppEventsLogger", "activateApp com.lorvolia.dzxq"));
        assertTrue(logged("[DEBUG]AlmeRioLogic ", "初始化"));
        assertTrue(logged("TAG", "Billing: 連結成功"));
        assertTrue(logged("[DEBUG]AdMob ", "讀取廣告完成"));
        assertTrue(logged("[DEBUG]AdMobInterstitialAd ", "初始化"));
        assertTrue(logged("[DEBUG]GoogleAnalytics ", "初始化"));
    }
}
