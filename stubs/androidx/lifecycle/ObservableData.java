/** androidx.lifecycle stand-in: LiveData (value, version, observers and the active count). */
package androidx.lifecycle;

import java.util.HashMap;

public class ObservableData {
    public int activeCount;
    public boolean dispatching;
    public Object data;
    public int version = -1;
    public final HashMap<DataObserver, ObserverWrapper> observers = new HashMap<>();

    /** Hands the current value to an active observer that has not seen this version yet. */
    public void dispatch(ObserverWrapper wrapper) {
        if (!wrapper.active || !wrapper.shouldBeActive() || wrapper.lastVersion >= version) {
            return;
        }
        wrapper.lastVersion = version;
        wrapper.observer.onChanged(data);
    }

    public void removeObserver(DataObserver observer) {
        ObserverWrapper removed = observers.remove(observer);
        if (removed != null) {
            removed.detachObserver();
            removed.activeStateChanged(false);
        }
    }
}
