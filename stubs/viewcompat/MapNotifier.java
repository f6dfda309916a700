/** androidx.core stand-in: ViewCompat's static view-property-animator map. */
package viewcompat;

import java.util.WeakHashMap;

public final class MapNotifier {
    public static final WeakHashMap registry = new WeakHashMap();
}
