package com.android.billingclient.api;

/** Test-only switch of the stand-in store between unpaid (the default) and paid. */
public final class PaidStore {
    private PaidStore() {
    }

    public static void setPaid(boolean paid) {
        BillingClient.paysForPurchases = paid;
    }
}
