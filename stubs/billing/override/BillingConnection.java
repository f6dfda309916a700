/** Play Billing stand-in: BillingClientImpl without a Play Store billing service; every request answers BILLING_UNAVAILABLE (unpaid). */
package billing.override;

import android.util.Log;

import java.util.ArrayList;

public class BillingConnection {
    static BillingResult unavailable() {
        ResultBuilder builder = BillingResult.newBuilder();
        builder.responseCode = 3;
        builder.debugMessage = "Google Play Billing is not available on this device.";
        return builder.build();
    }

    /**
     * The query parameters are ignored, and the listener gets the unavailable result with empty
     * lists instead of a Play Store query.
     */
    public static void deliverResult(BillingConnection connection, QueryParams params, runtime.CompletionListener listener) {
        listener.onComplete(unavailable(), new runtime.TwoListResult(new ArrayList(), new ArrayList(), 4));
    }

    public static void processRequest(BillingConnection connection, RequestParams params, purchase.ResultHandler handler) {
        handler.onResult(unavailable());
    }

    public static void completeRequest(BillingConnection connection, RequestParams params, purchase.ResultHandler handler) {
        handler.onResult(unavailable());
    }

    public void logError(int reason, int type, Object result) {
        Log.w("BillingClient", "Billing error " + reason + " (" + type + "): " + result);
    }
}
