/** Play Billing / CameraX stand-in: Logger (see logging.Log2), a null check, and a billing result as a map. */
package support;

import androidx.core.util.Preconditions;

import java.util.HashMap;

import billing.override.BillingResult;

public final class Log2 extends logging.Log2 {
    public static Object checkNotNull(Object value) {
        return Preconditions.checkNotNull(value);
    }

    public static HashMap<String, Object> wrap(BillingResult result) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("responseCode", result.responseCode);
        map.put("debugMessage", result.debugMessage);
        return map;
    }
}
