/*
 * Stand-in for Play Billing's ConsumeResponseListener: the answer to consumeAsync.
 */
package com.android.billingclient.api;

public interface ConsumeResponseListener {
    void onConsumeResponse(BillingResult billingResult, String purchaseToken);
}
