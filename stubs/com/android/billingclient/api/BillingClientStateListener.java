/*
 * Stand-in for Play Billing's BillingClientStateListener: the state of the store connection.
 */
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}
