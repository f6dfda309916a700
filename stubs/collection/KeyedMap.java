/** androidx.collection stand-in: SimpleArrayMap. */
package collection;

import java.util.HashMap;

public class KeyedMap extends HashMap<Object, Object> {
}
