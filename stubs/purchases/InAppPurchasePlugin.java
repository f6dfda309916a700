/**
 * in_app_purchase_android stand-in: the plugin as far as the app carries it, its purchases-updated
 * listener. Each update Play Billing reports goes to Dart through
 * InAppPurchaseCallbackApi.onPurchasesUpdated (app.dispatch.SwitchCallback.sendPurchasesUpdated).
 */
package purchases;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;

import java.util.List;

import app.dispatch.SwitchCallback;
import billing.override.BillingResult;

public class InAppPurchasePlugin implements s6.b, BillingClient.PurchasesListener {
    public PurchaseApi callbackApi;

    @Override
    public void onAttachedToEngine(s6.a_2 binding) {
        callbackApi = new PurchaseApi(binding.getBinaryMessenger());
    }

    @Override
    public void onDetachedFromEngine(s6.a_2 binding) {
        callbackApi = null;
    }

    /** PluginPurchaseListener.onPurchasesUpdated */
    @Override
    public void onPurchases(BillingResult result, List<Purchase> purchases) {
        if (callbackApi != null) {
            new SwitchCallback(callbackApi, 0).sendPurchasesUpdated(result, purchases);
        }
    }
}
