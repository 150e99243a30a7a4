/*
 * Stand-in for Play Billing's PurchaseHistoryResponseListener: the answer to queryPurchaseHistoryAsync.
 */
package com.android.billingclient.api;

import java.util.List;

public interface PurchaseHistoryResponseListener {
    void onPurchaseHistoryResponse(BillingResult billingResult, List<PurchaseHistoryRecord> purchaseHistoryRecordList);
}
