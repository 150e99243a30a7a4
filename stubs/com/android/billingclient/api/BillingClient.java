/*
 * Stand-in for Play Billing's BillingClient. There is no Play Store here: the store sells the
 * products listed in products.json beside this file and takes no payment. Its answers reach the
 * listeners later, posted to the main thread, as the store's would. A purchase flow is answered OK
 * for a product it sells and then ends unpaid, as USER_CANCELED with no purchases. Only the tests
 * may set paysForPurchases; the program never does. Then the flow ends OK with a purchase of the
 * product, which the store keeps until it is consumed and lists in the purchase history.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Owned purchases and history live in static fields, so every client instance and every test
 * shares them until the process ends. Each asynchronous answer is posted to the main looper after
 * the call has returned.
 */
public class BillingClient {
    static boolean paysForPurchases = false;

    private static final Map<String, JSONObject> ownedPurchases = new HashMap<>();
    private static final List<JSONObject> purchaseHistory = new ArrayList<>();

    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener purchasesUpdatedListener) {
        this.purchasesUpdatedListener = purchasesUpdatedListener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public void startConnection(BillingClientStateListener listener) {
        ready = true;
        // This always reports OK: the connection cannot fail or drop here, so
        // onBillingServiceDisconnected is never called.
        mainHandler.post(() -> listener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK)));
    }

    public boolean isReady() {
        return ready;
    }

    public void endConnection() {
        ready = false;
    }

    /**
     * Unlike the library, which answers SERVICE_DISCONNECTED when not connected, this and the
     * later queries run whether or not startConnection was called.
     */
    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener) {
        List<SkuDetails> skuDetailsList = new ArrayList<>();
        int responseCode = BillingResponseCode.OK;
        try {
            JSONArray products = readProducts();
            for (int i = 0; i < products.length(); i++) {
                JSONObject product = products.getJSONObject(i);
                if (product.getString("type").equals(params.skuType)
                        && params.skusList.contains(product.getString("productId"))) {
                    skuDetailsList.add(new SkuDetails(product.toString()));
                }
            }
        } catch (IOException | JSONException e) {
            responseCode = BillingResponseCode.ERROR;
        }
        BillingResult result = new BillingResult(responseCode);
        mainHandler.post(() -> listener.onSkuDetailsResponse(result, skuDetailsList));
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!ready) {
            return new BillingResult(BillingResponseCode.SERVICE_DISCONNECTED);
        }
        SkuDetails skuDetails = params.skuDetails;
        if (!paysForPurchases) {
            mainHandler.post(() -> purchasesUpdatedListener.onPurchasesUpdated(
                    new BillingResult(BillingResponseCode.USER_CANCELED), null));
            return new BillingResult(BillingResponseCode.OK);
        }
        JSONObject purchaseJson = new JSONObject();
        Purchase purchase;
        try {
            String token = UUID.randomUUID().toString();
            purchaseJson.put("orderId", "GPA." + token.substring(0, 8))
                    .put("productId", skuDetails.getSku())
                    .put("type", skuDetails.getType())
                    .put("purchaseTime", System.currentTimeMillis())
                    .put("purchaseToken", token)
                    .put("purchaseState", Purchase.PurchaseState.PURCHASED)
                    .put("acknowledged", false);
            purchase = new Purchase(purchaseJson.toString(), "");
        } catch (JSONException e) {
            return new BillingResult(BillingResponseCode.ERROR);
        }
        ownedPurchases.put(purchase.getPurchaseToken(), purchaseJson);
        purchaseHistory.add(purchaseJson);
        mainHandler.post(() -> purchasesUpdatedListener.onPurchasesUpdated(
                new BillingResult(BillingResponseCode.OK), Collections.singletonList(purchase)));
        return new BillingResult(BillingResponseCode.OK);
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener listener) {
        boolean owned = ownedPurchases.remove(params.purchaseToken) != null;
        BillingResult result = new BillingResult(owned ? BillingResponseCode.OK : BillingResponseCode.ITEM_NOT_OWNED);
        mainHandler.post(() -> listener.onConsumeResponse(result, params.purchaseToken));
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {
        JSONObject purchaseJson = ownedPurchases.get(params.purchaseToken);
        int responseCode = BillingResponseCode.ITEM_NOT_OWNED;
        if (purchaseJson != null) {
            try {
                purchaseJson.put("acknowledged", true);
                responseCode = BillingResponseCode.OK;
            } catch (JSONException e) {
                responseCode = BillingResponseCode.ERROR;
            }
        }
        BillingResult result = new BillingResult(responseCode);
        mainHandler.post(() -> listener.onAcknowledgePurchaseResponse(result));
    }

    public void queryPurchaseHistoryAsync(String skuType, PurchaseHistoryResponseListener listener) {
        List<PurchaseHistoryRecord> records = new ArrayList<>();
        for (JSONObject purchaseJson : purchaseHistory) {
            if (skuType.equals(purchaseJson.optString("type"))) {
                records.add(new PurchaseHistoryRecord(purchaseJson.toString(), ""));
            }
        }
        mainHandler.post(() -> listener.onPurchaseHistoryResponse(new BillingResult(BillingResponseCode.OK), records));
    }

    private static JSONArray readProducts() throws IOException, JSONException {
        try (InputStream in = BillingClient.class.getResourceAsStream("products.json")) {
            if (in == null) {
                throw new IOException("products.json is missing");
            }
            return new JSONArray(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Unlike the library, build() does not throw when no listener was set or when
         * enablePendingPurchases was skipped.
         */
        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    public static final class BillingResponseCode {
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int ERROR = 6;
        public static final int ITEM_NOT_OWNED = 8;
    }

    public static final class SkuType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";
    }
}
