/** Play Billing stand-in: the library's internal logger of billing events (see runtime.BillingEventLogger). */
package billing;

public interface BillingLogger {
}
