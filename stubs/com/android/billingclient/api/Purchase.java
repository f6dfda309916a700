/** Google Play Billing stand-in: Purchase (the product and its purchase state). */
package com.android.billingclient.api;

public class Purchase {
    public static final int PURCHASED = 1;

    public final String productId;
    public final int purchaseState;

    public Purchase(String productId, int purchaseState) {
        this.productId = productId;
        this.purchaseState = purchaseState;
    }
}
