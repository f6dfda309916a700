/** Play Billing stand-in: the library's internal logger of billing events (see s_2.Z). */
package billing;

public interface BillingLogger {
}
