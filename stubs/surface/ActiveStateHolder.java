/** Camera stand-in: a holder of surface update listeners and pending updates. */
package surface;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class ActiveStateHolder {
    public final Listeners updates = new Listeners();
    public final Set<Object> pendingUpdates = new HashSet<>();

    public static class Listeners {
        public final ArrayList<Object> listeners = new ArrayList<>();
    }
}
