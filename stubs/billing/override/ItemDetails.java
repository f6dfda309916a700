/** Play Billing stand-in: one entry of a JSON list of details. */
package billing.override;

import org.json.JSONObject;

public class ItemDetails {
    public final JSONObject json;

    public ItemDetails(JSONObject json) {
        this.json = json;
    }
}
