/** CameraX stand-in: an observable item with its observer registry. */
package app.camerastate;

import java.util.ArrayList;
import java.util.List;

public class LiveDataItem {
    public final Registry registry = new Registry();

    public Registry getRegistry() {
        return registry;
    }

    public static class Registry {
        public final List<ItemObserver> observers = new ArrayList<>();

        public void register(ItemObserver observer) {
            observers.add(observer);
        }
    }
}
