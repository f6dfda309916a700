/** Kotlin stdlib stand-in: mapOf(vararg Pair); takes every Pair name (all extend k7.e_2). */
package collections;

import java.util.Map;
import kotlin.Pair;
import kotlin.collections.MapsKt;

public class MapUtils {
    public static Map mapOf(Pair... pairs) {
        return MapsKt.mapOf(pairs);
    }
}
