/** Play Billing stand-in: the library's internal logger of billing events. */
package runtime;

public class BillingEventLogger {
    /** A log record and its count; there is no Play telemetry here, so it is dropped. */
    public void log(com.google.android.gms.internal.play_billing.r3_2 log, int count) {
    }
}
