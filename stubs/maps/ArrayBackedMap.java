/** Map stand-in: the small map of system cursor names (a HashMap here). */
package maps;

import java.util.HashMap;

public class ArrayBackedMap extends HashMap<Object, Object> {
    public ArrayBackedMap(int capacity) {
        super(capacity);
    }
}
