/** in_app_purchase stand-in: PlatformPurchasesResponse (billing result, purchases), read as the list pigeon writes it. */
package purchases;

import java.util.AbstractList;
import java.util.List;

public class PurchaseMessage extends AbstractList<Object> {
    public final List billingResult;
    public final List purchases;

    public PurchaseMessage(List billingResult, List purchases) {
        this.billingResult = billingResult;
        this.purchases = purchases;
    }

    @Override
    public Object get(int index) {
        return java.util.Arrays.asList(billingResult, purchases).get(index);
    }

    @Override
    public int size() {
        return 2;
    }
}
