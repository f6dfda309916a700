/** Play Billing stand-in: UserChoiceDetails.Product, one entry of the "products" array; nothing here reads its fields. */
package billing;

import org.json.JSONObject;

public class ProductEntry {
    public ProductEntry(JSONObject json) {
    }
}
