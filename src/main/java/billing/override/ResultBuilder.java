/*
 * Collects a response code, sub-code and debug message. Each build call copies the current values
 * into a new BillingResult, so one builder can produce several results.
 */
package billing.override;

public final class ResultBuilder {
    public int responseCode;
    public String debugMessage;
    public int subCode;

    public final BillingResult build() {
        BillingResult billingResult = new BillingResult();
        billingResult.responseCode = this.responseCode;
        billingResult.subCode = this.subCode;
        billingResult.debugMessage = this.debugMessage;
        return billingResult;
    }
}
