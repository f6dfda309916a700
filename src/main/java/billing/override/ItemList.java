/*
 * Wraps a mutable ArrayList of contributions. It can start empty, start from a copy of a set, or
 * be parsed from a JSON array of item objects.
 */
package billing.override;

import errors.ErrorLogger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ItemList {
    public final ArrayList contributions;

    public ItemList() {
        // Starts empty; 9 is only the initial capacity.
        this.contributions = new ArrayList(9);
    }

    public ItemList(HashSet hashSet) {
        // The set's iteration order decides the list order. The unmodifiable wrapper is copied
        // into a fresh ArrayList, so the stored list can still be changed.
        this.contributions = new ArrayList(Collections.unmodifiableList(new ArrayList(hashSet)));
    }

    public ItemList(JSONArray jSONArray) {
        ArrayList arrayList = new ArrayList();
        // A null array gives an empty list. Entries that are not JSON objects are skipped, so
        // [{..}, 5, {..}] yields two items.
        if (jSONArray != null) {
            for (int i = 0; i < jSONArray.length(); i++) {
                JSONObject optJSONObject = jSONArray.optJSONObject(i);
                if (optJSONObject != null) {
                    arrayList.add(new ItemDetails(optJSONObject));
                }
            }
        }
        this.contributions = arrayList;
    }

    public final void addContribution(Object obj) {
        if (obj != null) {
            this.contributions.add(obj);
        } else {
            // Null is never stored; it is only reported.
            ErrorLogger.report("Set contributions cannot be null");
        }
    }
}
