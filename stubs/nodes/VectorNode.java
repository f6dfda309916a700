/** androidx.collection stand-in: ArrayMap<String, Integer> (MediaMetadataCompat's key-type table). */
package nodes;

import java.util.HashMap;

public class VectorNode extends HashMap<String, Integer> {
}
