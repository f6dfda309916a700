/** Google Play Billing stand-in: BillingClient on a device with no Play Store billing; it answers unpaid. */
package com.android.billingclient.api;

import android.app.Activity;

import billing.override.BillingResult;
import billing.override.ResultBuilder;

import java.util.ArrayList;
import java.util.List;

public class BillingClient {
    public static final int OK = 0;
    public static final int BILLING_UNAVAILABLE = 3;

    /** The purchases Play holds for this user: none, and no purchase flow can add one. */
    public final List<Purchase> purchases = new ArrayList<>();

    /** Play Billing's PurchasesResponseListener / PurchasesUpdatedListener. */
    public interface PurchasesListener {
        void onPurchases(BillingResult result, List<Purchase> purchases);
    }

    /** Connecting finds no billing service. */
    public BillingResult startConnection() {
        return result(BILLING_UNAVAILABLE, "Google Play Billing is not available on this device.");
    }

    public void queryPurchases(PurchasesListener listener) {
        listener.onPurchases(result(OK, ""), new ArrayList<>(purchases));
    }

    /** Without Play Store billing the flow cannot start, so nothing is bought; the listener hears it too. */
    public BillingResult launchBillingFlow(Activity activity, String productId, PurchasesListener listener) {
        BillingResult unavailable = startConnection();
        listener.onPurchases(unavailable, new ArrayList<>());
        return unavailable;
    }

    static BillingResult result(int code, String message) {
        ResultBuilder builder = BillingResult.newBuilder();
        builder.responseCode = code;
        builder.debugMessage = message;
        return builder.build();
    }
}
