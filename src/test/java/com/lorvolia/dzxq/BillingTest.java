/*
 * Exercises purchases through InterfaceAPI.IABRequest and Billing, switching the store between
 * unpaid and paid with PaidStore. It also covers purchase history, disconnecting, and the myCard
 * and request-failure callbacks. Messages are matched either by FuncName or by type and their
 * nested data objects.
 */
package com.lorvolia.dzxq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.android.billingclient.api.PaidStore;
import com.cocos.common.BillingCallbackAPI;
import com.cocos.common.CallbackAPI;
import com.google.Billing;

import common.InterfaceAPI;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class BillingTest extends GameTestBase {
    @After
    public void unpaid() {
        // The paid flag is static and would carry into later tests, so each test ends by restoring
        // the unpaid default.
        PaidStore.setPaid(false);
    }

    private static List<JSONObject> withFuncName(String funcName) throws JSONException {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject message : messages()) {
            // optString returns an empty string for messages with no FuncName, so they never
            // match.
            if (funcName.equals(message.optString("FuncName"))) {
                found.add(message.getJSONObject("data"));
            }
        }
        return found;
    }

    @Test
    public void unpaidPurchaseLaunchesAndEndsCancelled() throws JSONException {
        InterfaceAPI.IABRequest("coin_100");
        idle();
        List<JSONObject> messages = messages();
        // An unpaid request yields three messages in order: the product details, the launch
        // success, then a cancelled purchase with code 1.
        assertEquals(3, messages.size());
        assertEquals("SkuDetails", messages.get(0).getString("FuncName"));
        assertEquals("coin_100", messages.get(0).getJSONObject("data").getString("productId"));
        assertEquals("launch billing flow", messages.get(1).getJSONObject("data").getString("successMessage"));
        assertEquals("InAppBillingCallback", messages.get(2).getString("type"));
        assertEquals(1, messages.get(2).getJSONObject("data").getInt("code"));
        assertEquals("user cancelling the purchase flow",
                messages.get(2).getJSONObject("data").getJSONObject("data").getString("errorMessage"));
    }

    @Test
    public void unknownProductSendsNothing() throws JSONException {
        InterfaceAPI.IABRequest("no_such_product");
        idle();
        // An unknown product id produces no message, not even an error.
        assertTrue(messages().isEmpty());
    }

    private static void assertPurchaseReported(String productId) throws JSONException {
        JSONObject data = lastMessage().getJSONObject("data");
        assertEquals("InAppBillingCallback", lastMessage().getString("type"));
        assertEquals(0, data.getInt("code"));
        assertEquals("google", data.getJSONObject("data").getString("source"));
        assertEquals(productId, data.getJSONObject("data").getJSONObject("detail").getString("productId"));
    }

    @Test
    public void paidConsumableIsConsumedReportedAndListedInHistory() throws JSONException {
        Billing.getInstance().queryPurchaseHistory();
        idle();
        // The history count before buying. Messages accumulate, so the second query below adds
        // another before records plus the new purchase: with 2 earlier records the total is 2 * 2
        // + 1 = 5.
        int before = withFuncName("PurchaseHistoryRecord").size();

        PaidStore.setPaid(true);
        InterfaceAPI.IABRequest("coin_100");
        idle();
        assertPurchaseReported("coin_100");
        // The purchase also logs a revenue event with the product's price, currency, id and type.
        for (String value : new String[]{"af_revenue=30", "af_currency=TWD", "af_content_id=coin_100", "af_content_type=inapp"}) {
            assertTrue(value, logged("AppsFlyerLib", value));
        }

        Billing.getInstance().queryPurchaseHistory();
        idle();
        List<JSONObject> history = withFuncName("PurchaseHistoryRecord");
        assertEquals(before * 2 + 1, history.size());
        // The new purchase comes last in the second query's records.
        assertEquals("coin_100", history.get(history.size() - 1).getString("productId"));
    }

    @Test
    public void paidNonConsumableIsAcknowledgedAndReported() throws JSONException {
        PaidStore.setPaid(true);
        List<String> skus = new ArrayList<>();
        skus.add("remove_ads");
        // Only details are queried, yet a purchase is reported, so querySkuDetails also runs the
        // purchase flow for a non-consumable.
        Billing.getInstance().querySkuDetails(skus, Billing.PURCHASE_TYPE_NON_CONSUMABLE);
        idle();
        assertPurchaseReported("remove_ads");
    }

    @Test
    public void disconnectReportsOnceAndDropsTheClient() throws JSONException {
        Billing.getInstance().disconnect();
        // The second disconnect sends nothing, as the first one already dropped the client.
        Billing.getInstance().disconnect();
        List<JSONObject> success = withFuncName("SuccessCallback");
        assertEquals(1, success.size());
        assertEquals("the billing client is disconnect", success.get(0).getString("successMessage"));
    }

    @Test
    public void myCardPurchasesAndRequestFailures() throws JSONException {
        JSONObject order = new JSONObject().put("orderId", "MC-1");
        // A myCard order is reported as a Purchase with source myCard and the order as its detail.
        BillingCallbackAPI.MyCardPayCallback(order);
        assertEquals("myCard", withFuncName("Purchase").get(0).getString("source"));
        assertEquals("MC-1", withFuncName("Purchase").get(0).getJSONObject("detail").getString("orderId"));

        // InAppBillingCallback wraps the same order as a code 0 purchase with source myCard.
        CallbackAPI.InAppBillingCallback(order);
        JSONObject data = lastMessage().getJSONObject("data");
        assertEquals(0, data.getInt("code"));
        assertEquals("myCard", data.getJSONObject("data").getString("source"));

        CallbackAPI.RequestFailedCallback("it's down");
        BillingCallbackAPI.RequestFailedCallback("timeout");
        // Both RequestFailedCallback versions send ErrorCallback messages, in the order they were
        // called.
        List<JSONObject> errors = withFuncName("ErrorCallback");
        assertEquals("it's down", errors.get(0).getString("errorMessage"));
        assertEquals("timeout", errors.get(1).getString("errorMessage"));
    }
}
