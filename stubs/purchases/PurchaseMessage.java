/** in_app_purchase stand-in: PlatformPurchasesResponse (billing result, purchases). */
package purchases;

import java.util.List;

public class PurchaseMessage {
    public final List billingResult;
    public final List purchases;

    public PurchaseMessage(List billingResult, List purchases) {
        this.billingResult = billingResult;
        this.purchases = purchases;
    }
}
