/** androidx.lifecycle stand-in: LiveData (value, version, observers and the active count). */
package androidx.lifecycle;

import java.util.HashMap;

public class LiveData {
    public int mActiveCount;
    public boolean mChangingActiveState;
    public Object mData;
    public int mVersion = -1;
    public final HashMap<Observer, ObserverWrapper> mObservers = new HashMap<>();

    /** Hands the current value to an active observer that has not seen this version yet. */
    public void considerNotify(ObserverWrapper wrapper) {
        if (!wrapper.active || !wrapper.shouldBeActive() || wrapper.lastVersion >= mVersion) {
            return;
        }
        wrapper.lastVersion = mVersion;
        wrapper.observer.onChanged(mData);
    }

    public Object getValue() {
        return mData;
    }

    public void removeObserver(Observer observer) {
        ObserverWrapper removed = mObservers.remove(observer);
        if (removed != null) {
            removed.detachObserver();
            removed.activeStateChanged(false);
        }
    }
}
