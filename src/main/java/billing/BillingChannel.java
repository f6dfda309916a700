package billing;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.ixvora.nurviewer.MainActivity;

import java.util.HashMap;
import java.util.List;

import io.flutter.embedding.engine.dart.DartMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

/**
 * The app's billing channel, "nurviewer/billing", over Google Play Billing. "purchaseState"
 * {productId?} and "purchase" {productId} both answer {paid, responseCode, debugMessage}; paid only
 * when Play reports a purchase of the product in the PURCHASED state.
 */
public final class BillingChannel implements MethodChannel.MethodCallHandler {
    public final MainActivity activity;
    public final BillingClient client;

    public BillingChannel(MainActivity activity, DartMessenger messenger) {
        this.activity = activity;
        this.client = new BillingClient();
        new MethodChannel(messenger, "nurviewer/billing", 1).setMethodCallHandler(this);
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        String productId = call.argument("productId");
        switch (call.method) {
            case "purchaseState":
                client.queryPurchases((billingResult, purchases) -> result.success(state(billingResult, purchases, productId)));
                return;
            case "purchase":
                if (productId == null) {
                    result.error("bad-args", "productId is required", null);
                    return;
                }
                client.launchBillingFlow(activity, productId, (billingResult, purchases) -> result.success(state(billingResult, purchases, productId)));
                return;
            default:
                result.notImplemented();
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
