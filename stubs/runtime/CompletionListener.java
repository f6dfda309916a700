/** Play Billing stand-in: a listener of a result with two lists. */
package runtime;

public interface CompletionListener {
    void onComplete(billing.override.BillingResult result, TwoListResult lists);
}
