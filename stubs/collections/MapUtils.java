/** Kotlin stdlib stand-in: mapOf(vararg Pair); takes every Pair name (all extend k7.e_2). */
package collections;

import java.util.Map;

public class MapUtils {
    public static Map mapOf(k7.e_2... pairs) {
        return l7.v_2.v(pairs);
    }
}
