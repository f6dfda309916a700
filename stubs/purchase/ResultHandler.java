/** Play Billing stand-in: the handler of a billing override request's result. */
package purchase;

import billing.override.BillingResult;
import binding.CameraBinder;

public class ResultHandler {
    public CameraBinder binder;
    public BillingResult result;

    public void onResult(BillingResult result) {
        this.result = result;
    }
}
