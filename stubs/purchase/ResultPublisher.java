/** Play Billing stand-in: publishes a wrapped billing result to a binder. */
package purchase;

import android.util.Log;

import binding.CameraBinder;

public final class ResultPublisher {
    public static void publish(Object result, CameraBinder binder) {
        Log.d("BillingClient", "Billing result: " + result);
    }
}
