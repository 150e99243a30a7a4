/*
 * The game's launcher activity. The Cocos engine owns the screen; onCreate initialises every
 * helper the game script calls through InterfaceAPI, activity results go to the Facebook login
 * callback manager, and the billing connection ends with the activity.
 */
package com.lorvolia.dzxq;

import android.content.Intent;
import android.os.Bundle;

import com.almerio.AlmeRioLogic;
import com.appsflyer.AppsFlyer;
import com.calteto.FacebookSDKLogic;
import com.cocos.common.AndroidAPI;
import com.cocos.lib.CocosActivity;
import com.google.AdMob;
import com.google.AdMobInterstitialAd;
import com.google.Billing;
import com.google.GoogleAnalytics;
import com.google.OAuth;

import common.InterfaceAPI;

public class AppActivity extends CocosActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AndroidAPI.getInstance().init(this);
        InterfaceAPI.init(this);
        AppsFlyer.getInstance().init(this);
        FacebookSDKLogic.getInstance().init(this);
        OAuth.getInstance().init(this);
        AlmeRioLogic.getInstance().init(this);
        Billing.getInstance().init(this);
        Billing.getInstance().startConnection();
        AdMob.getInstance().init(this);
        AdMobInterstitialAd.init(this);
        GoogleAnalytics.init(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        FacebookSDKLogic.getInstance().callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        Billing.getInstance().disconnect();
        super.onDestroy();
    }
}
