package billing;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.ixvora.nurviewer.MainActivity;

import java.util.HashMap;
import java.util.List;

import plugin.util.a2_2;

/**
 * The app's billing channel, "nurviewer/billing", over Google Play Billing. "purchaseState"
 * {productId?} and "purchase" {productId} both answer {paid, responseCode, debugMessage}; paid only
 * when Play reports a purchase of the product in the PURCHASED state.
 */
public final class BillingChannel implements w6.n_2 {
    public final MainActivity activity;
    public final BillingClient client;

    public BillingChannel(MainActivity activity, a2_2 messenger) {
        this.activity = activity;
        this.client = new BillingClient();
        new w6.i_2(messenger, "nurviewer/billing", 1).b(this);
    }

    @Override
    public void f(v6.k_2 call, v6.l_2 result) {
        String productId = call.a("productId");
        switch (call.q) {
            case "purchaseState":
                client.queryPurchases((billingResult, purchases) -> result.c(state(billingResult, purchases, productId)));
                return;
            case "purchase":
                if (productId == null) {
                    result.b("bad-args", "productId is required", null);
                    return;
                }
                client.launchBillingFlow(activity, productId, (billingResult, purchases) -> result.c(state(billingResult, purchases, productId)));
                return;
            default:
                result.a();
        }
    }

    /** A null productId matches any product. */
    static HashMap<String, Object> state(billing.override.BillingResult billingResult, List<Purchase> purchases, String productId) {
        boolean paid = false;
        if (billingResult.responseCode == BillingClient.OK && purchases != null) {
            for (Purchase purchase : purchases) {
                if (purchase.purchaseState == Purchase.PURCHASED && (productId == null || productId.equals(purchase.productId))) {
                    paid = true;
                }
            }
        }
        HashMap<String, Object> state = new HashMap<>();
        state.put("paid", paid);
        state.put("responseCode", billingResult.responseCode);
        state.put("debugMessage", billingResult.debugMessage);
        return state;
    }
}
