/*
 * Runs Google Play in-app purchases through one shared instance. The order is init, which builds
 * the client and its purchase listener, then startConnection, then querySkuDetails, which looks up
 * the given product ids and at once launches the purchase flow for each one found. purchase
 * records the price data for the AppsFlyer event. The purchase listener then consumes or
 * acknowledges each bought item according to the purchaseType stored by the last query, and
 * reports the item to the game only after that step succeeds. disconnect ends the connection and
 * drops the client, so init must run again before further use.
 */
package com.google;

import android.util.Log;

import androidx.activity.ComponentActivity;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.appsflyer.AppsFlyer;
import com.cocos.common.BillingCallbackAPI;
import com.cocos.common.CallbackAPI;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class Billing {

    private static Billing instance;
    private BillingClient mBillingClient;
    private ComponentActivity mActivity;

    /**
     * 購買類型
     */
    public static final int PURCHASE_TYPE_CONSUMABLE = 0;  //消耗性產品
    public static final int PURCHASE_TYPE_NON_CONSUMABLE = 1;  //非消耗性產品
    public static final int PURCHASE_TYPE_SUBSCRIPION = 2;  //訂閱性產品

    /**
     * Set by querySkuDetails and read later by the purchase listener, so it reflects the most
     * recent query; with the initial -1, a purchase is neither consumed nor acknowledged.
     */
    private int purchaseType = -1;
    /**
     * Keeps its earlier value, initially empty, when querySkuDetails receives a type outside the
     * three constants.
     */
    private String skuType = "";

    /**
     * AppsFlyer
     */
    private Map<String, Object> eventValues;

    private Billing() {
    }

    public static Billing getInstance() {
        if (instance == null) {
            synchronized (Billing.class) {
                if (instance == null) {
                    instance = new Billing();
                }
            }
        }
        return instance;
    }

    public void init(ComponentActivity activity) {
        Log.d("TAG", "Billing: 初始化");
        mActivity = activity;
        // Pending purchases are enabled; this listener receives the result of every purchase flow
        // launched on this client.
        mBillingClient = BillingClient.newBuilder(mActivity)
                .enablePendingPurchases()
                .setListener(new PurchasesUpdatedListener() {
                    @Override
                    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
                        // An OK result with a null purchase list falls through to the generic
                        // error branch.
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
                            //購買成功
                            for (Purchase purchase : purchases) {
                                // Each purchase is routed by the type of the last query, not by
                                // anything read from the purchase itself.
                                if (purchaseType == PURCHASE_TYPE_CONSUMABLE) {
                                    //消耗性產品
                                    handleConsumablePurchase(purchase);
                                } else if (purchaseType == PURCHASE_TYPE_NON_CONSUMABLE || purchaseType == PURCHASE_TYPE_SUBSCRIPION) {
                                    //非消耗性 或 訂閱性產品
                                    handleNonConsumablePurchase(purchase);
                                }
                            }
                            Log.d("TAG", "Billing: 購買成功");
                            // Sent as soon as the flow returns OK, before consume or acknowledge
                            // finish, with the map stored by the last successful launch in
                            // purchase; the map is still null if no launch has succeeded.
                            AppsFlyer.getInstance().sendAppsFlyerEvent("af_purchase", eventValues);
                        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
                            //user cancelling the purchase flow
                            Log.d("TAG", "Billing: 用戶取消");
                            CallbackAPI.InAppBillingFailledCallback("user cancelling the purchase flow");
                        } else {
                            //any other error codes
                            Log.d("TAG", "Billing: 其他錯誤");
                            CallbackAPI.InAppBillingFailledCallback("any other error codes");
                        }
                    }
                }).build();
    }

    /**
     * 連接到Google Play的Client
     */
    public void startConnection() {
        // Runs asynchronously. A disconnect is only logged, so reconnecting means calling
        // startConnection again, and a setup result other than OK is ignored.
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingServiceDisconnected() {
                Log.d("TAG", "Billing: 連結失敗");
            }

            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    Log.d("TAG", "Billing: 連結成功");
                }
            }
        });
    }

    /**
     * 檢查Google Play商品
     *
     * @param skuList 商品ID
     */
    public void querySkuDetails(List<String> skuList, int purchaseType) {

        // Stored before the query so the purchase listener knows how to finish whatever is bought
        // next.
        this.purchaseType = purchaseType;

        // Consumable and non-consumable both map to in-app products; only subscriptions use the
        // subscription type.
        switch (purchaseType) {
            case PURCHASE_TYPE_CONSUMABLE:
            case PURCHASE_TYPE_NON_CONSUMABLE:
                skuType = BillingClient.SkuType.INAPP;
                break;
            case PURCHASE_TYPE_SUBSCRIPION:
                skuType = BillingClient.SkuType.SUBS;
                break;
        }

        Log.d("TAG", "Billing: " + skuType);

        SkuDetailsParams skuDetailsParamsBuilder = SkuDetailsParams.newBuilder()
                .setType(skuType)
                .setSkusList(skuList)
                .build();


        mBillingClient.querySkuDetailsAsync(skuDetailsParamsBuilder, new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                // A null list ends the callback silently; the result code is not otherwise
                // checked.
                if (skuDetailsList == null) {
                    return;
                }
                // Every returned product is reported and then launched, so a list of several ids
                // starts several purchase flows in turn.
                for (SkuDetails skuDetails : skuDetailsList) {
                    BillingCallbackAPI.SkuDetailsCallback(skuDetails);
                    //查詢成功後，啟動購買
                    purchase(skuDetails);
                }
            }
        });
    }

    /**
     * 啟動Google Play購買流程
     *
     * @param skuDetails 商品詳情
     */
    public void purchase(SkuDetails skuDetails) {
        BillingFlowParams params = BillingFlowParams.newBuilder()
                .setSkuDetails(skuDetails)
                .build();

        // launchBillingFlow only opens the Play purchase screen; the outcome arrives later in the
        // listener set in init.
        int resposeCode = mBillingClient.launchBillingFlow(mActivity, params).getResponseCode();
        if (resposeCode == BillingClient.BillingResponseCode.OK) {
            //商品金額，以微單位表示
            long amount = skuDetails.getPriceAmountMicros();
            Log.d("TAG", "Billing: 啟動購買");
            BillingCallbackAPI.RequestSuccessCallback("launch billing flow");

            //AppsFlyer Event
            eventValues = new HashMap<>();
            // Price is in micros, and integer division drops the fraction: 30,990,000 micros gives
            // 30. Each successful launch replaces the map, so the event uses the last launched
            // product.
            eventValues.put("af_revenue", amount / 1000000L);
            eventValues.put("af_currency", skuDetails.getPriceCurrencyCode());
            eventValues.put("af_content_id", skuDetails.getSku());
            eventValues.put("af_content_type", skuDetails.getType());
        }

    }

    /**
     * 消耗性產品確認
     */
    public void handleConsumablePurchase(Purchase purchase) {
        // Only completed purchases are consumed; a pending one is skipped here and gets no
        // callback.
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            ConsumeParams params = ConsumeParams.newBuilder()
                    .setPurchaseToken(purchase.getPurchaseToken())
                    .build();
            //異步消耗產品
            mBillingClient.consumeAsync(params, new ConsumeResponseListener() {
                @Override
                public void onConsumeResponse(BillingResult billingResult, String s) {
                    // The game hears of the purchase only after consumption succeeds; a failed
                    // consume sends nothing.
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        Log.d("TAG", "Billing: 確認成功");
                        //Google購買結果
                        CallbackAPI.InAppBillingCallback(purchase);
                    }
                }
            });
        }
    }

    /**
     * 非消耗性產品確認
     */
    public void handleNonConsumablePurchase(Purchase purchase) {
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            // Purchases already acknowledged produce no callback.
            if (!purchase.isAcknowledged()) {
                AcknowledgePurchaseParams params = AcknowledgePurchaseParams.newBuilder()
                        .setPurchaseToken(purchase.getPurchaseToken())
                        .build();
                //異步確認產品
                mBillingClient.acknowledgePurchase(params, new AcknowledgePurchaseResponseListener() {
                    @Override
                    public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            Log.d("TAG", "Billing: 確認成功");
                            //Google購買結果
                            CallbackAPI.InAppBillingCallback(purchase);
                        }
                    }
                });
            }
        }
    }

    /**
     * 斷線
     */
    public void disconnect() {
        // Does nothing, and sends no callback, unless a client exists and reports ready.
        if (mBillingClient != null && mBillingClient.isReady()) {
            Log.d("TAG", "Billing: 終止連結");
            BillingCallbackAPI.RequestSuccessCallback("the billing client is disconnect");
            mBillingClient.endConnection();
            // With the client dropped, every method except init would use a null client.
            mBillingClient = null;
        }
    }

    /**
     * Looks up in-app purchase history only, not subscriptions, and forwards each record to
     * BillingCallbackAPI.
     */
    public void queryPurchaseHistory() {
        // 異步檢查歷史購買紀錄
        mBillingClient.queryPurchaseHistoryAsync(BillingClient.SkuType.INAPP, new PurchaseHistoryResponseListener() {
            @Override
            public void onPurchaseHistoryResponse(BillingResult billingResult, List<PurchaseHistoryRecord> purchaseHistoryRecordList) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchaseHistoryRecordList != null) {
                    for (PurchaseHistoryRecord history : purchaseHistoryRecordList) {
                        BillingCallbackAPI.PurchaseHistoryRecordCallback(history);
                        // A record whose JSON cannot be parsed into a Purchase is logged, and the
                        // loop moves on to the next one.
                        try {
                            Purchase purchase = new Purchase(history.getOriginalJson(), history.getSignature());
                            purchase.getPurchaseState();
                        } catch (JSONException e) {
                            Log.e("TAG", "" + e.toString());
                        }
                    }
                }
            }
        });
    }

}
