/** Play Billing stand-in: builds the library's internal log records. */
package billing;

import com.google.android.gms.internal.play_billing.r3_2;
import com.google.android.gms.internal.play_billing.x3_2;

public final class BillingLogs {
    public static int code;

    public static r3_2 create(int reason, int type, billing.override.BillingResult outcome, Object details, x3_2 action) {
        return new r3_2(reason, type, outcome, action);
    }
}
