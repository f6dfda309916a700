/** Kotlin stdlib stand-in: mapOf(vararg Pair). */
package l7;

import java.util.Map;

import kotlin.Pair;
import kotlin.collections.MapsKt;

public final class v_2 {
    public static Map v(k7.e_2... pairs) {
        Pair[] kotlinPairs = new Pair[pairs.length];
        for (int i = 0; i < pairs.length; i++) {
            kotlinPairs[i] = new Pair(pairs[i].first, pairs[i].second);
        }
        return MapsKt.mapOf(kotlinPairs);
    }
}
