/*
 * Hosts a rewarded video: on create it reads the user id and custom data from the launching
 * intent, with placeholder fallbacks, and asks AdMob to show the ad with them. On every resume it
 * closes itself if AdMob reports no ad loaded.
 */
package com.google;

import android.app.Activity;
import android.os.Bundle;

import com.lorvolia.dzxq.R;

//Google admob 用來承接 userId 和 CustomData
public class AdBackground extends Activity {


    private String userId;
    private String customData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ad_background);

        //取得 userId
        Bundle extras = getIntent().getExtras();
        userId = extras.getString("USER_ID", "unknow_id");
        customData = extras.getString("CUSTOM_DATA", "unknow_data");

        //傳 userId 和 CustomData 給廣告
        AdMob.getInstance().showRewardedVideo(userId,customData);
    }




    //回到此畫面時，若廣告未載入則關閉
    @Override
    protected void onResume() {
        super.onResume();
        if(!AdMob.getInstance().getAdLoaded()){
            finish();
        }
    }
}
