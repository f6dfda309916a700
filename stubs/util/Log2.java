/** CameraX stand-in: Logger and Threads.isMainThread (see logging.Log2); in_app_purchase pigeon message helpers. */
package util;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Log2 extends logging.Log2 {
    public static void warn(String tag, String message, Throwable error) {
        Log.w(tag, message, error);
    }

    /** Translator.fromBillingResult: the pigeon billing result (response code, debug message). */
    public static List fromBillingResult(billing.override.BillingResult result) {
        List message = new ArrayList();
        message.add(result.responseCode);
        message.add(result.debugMessage);
        return message;
    }

    /** Translator.fromPurchasesList: an empty list when there are no purchases. */
    public static List fromPurchases(List purchases) {
        return purchases == null ? new ArrayList() : new ArrayList(purchases);
    }

    public static List singletonList(Object value) {
        return Collections.singletonList(value);
    }
}
