/**
 * in_app_purchase_android stand-in: the plugin's host API over Play Billing (the BillingClient
 * stand-in). It serves InAppPurchaseApi startConnection, launchBillingFlow (its params as a map with
 * "product") and queryPurchasesAsync; each purchase update Play Billing reports goes to Dart through
 * InAppPurchaseCallbackApi.onPurchasesUpdated (app.dispatch.SwitchCallback.sendPurchasesUpdated).
 */
package purchases;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import app.camera.AnalysisResult;
import app.dispatch.SwitchCallback;
import billing.override.BillingResult;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.MessageCodec;
import util.Log2;

public class InAppPurchasePlugin implements FlutterPlugin, BillingClient.PurchasesListener {
    private static final String API = "dev.flutter.pigeon.in_app_purchase_android.InAppPurchaseApi.";
    private static final String[] METHODS = {"startConnection", "launchBillingFlow", "queryPurchasesAsync"};

    public PurchaseApi callbackApi;
    public BillingClient billingClient;
    private FlutterEngine engine;

    @Override
    public void onAttachedToEngine(FlutterPlugin.FlutterPluginBinding binding) {
        callbackApi = new PurchaseApi(binding.getBinaryMessenger());
        engine = binding.engine;
        for (int i = 0; i < METHODS.length; i++) {
            int kind = i;
            new BasicMessageChannel(callbackApi.messenger, API + METHODS[i], (MessageCodec) PurchaseApi.codec.getValue(), null)
                    .setMessageHandler((message, reply) -> reply.reply(call(kind, (List<?>) message)));
        }
    }

    @Override
    public void onDetachedFromEngine(FlutterPlugin.FlutterPluginBinding binding) {
        for (String method : METHODS) {
            new BasicMessageChannel(callbackApi.messenger, API + method, (MessageCodec) PurchaseApi.codec.getValue(), null).setMessageHandler(null);
        }
        callbackApi = null;
    }

    /** MethodCallHandlerImpl: kind 0 startConnection, 1 launchBillingFlow, 2 queryPurchasesAsync; the reply is [value] or an error. */
    private List<Object> call(int kind, List<?> args) {
        try {
            if (kind == 0) {
                if (billingClient == null) {
                    billingClient = new BillingClient();
                }
                // The real plugin replies once Play Billing's setup listener fires, but this
                // replies at once with startConnection's return value.
                return Collections.singletonList(Log2.fromBillingResult(billingClient.startConnection()));
            }
            if (billingClient == null) {
                return Arrays.asList("UNAVAILABLE", "BillingClient is unset. Try reconnecting.", null);
            }
            if (kind == 1) {
                // Unlike the real plugin, nothing here checks that the product was fetched earlier
                // or that an activity is attached.
                String product = (String) ((Map<?, ?>) args.get(0)).get("product");
                return Collections.singletonList(Log2.fromBillingResult(billingClient.launchBillingFlow(engine.activity.getActivity(), product, this)));
            }
            List<Object> reply = new ArrayList<>();
            billingClient.queryPurchases((result, purchases) -> reply.add(new PurchaseMessage(Log2.fromBillingResult(result), Log2.fromPurchases(purchases))));
            return reply;
        } catch (RuntimeException e) {
            return AnalysisResult.wrapError(e);
        }
    }

    /** PluginPurchaseListener.onPurchasesUpdated */
    @Override
    public void onPurchases(BillingResult result, List<Purchase> purchases) {
        if (callbackApi != null) {
            new SwitchCallback(callbackApi, 0).sendPurchasesUpdated(result, purchases);
        }
    }
}
