/*
 * Holds one observer for a LiveData, along with its active flag, and keeps the LiveData's count of
 * active observers in step. Subclasses supply shouldBeActive and may override detachObserver and
 * isAttachedTo, whose defaults do nothing and return false. activeStateChanged updates
 * mActiveCount and, each time the wrapper becomes active, asks the LiveData to consider notifying
 * it.
 */
package androidx.lifecycle;

public abstract class ObserverWrapper {
    public final LiveData liveData;
    public final Observer observer;
    public boolean active;
    /**
     * Starts at -1; nothing in this class changes it.
     */
    public int lastVersion = -1;

    public ObserverWrapper(LiveData liveData, Observer observer) {
        this.liveData = liveData;
        this.observer = observer;
    }

    public void detachObserver() {
    }

    public boolean isAttachedTo(LifecycleOwner lifecycleOwner) {
        return false;
    }

    public abstract boolean shouldBeActive();

    public final void activeStateChanged(boolean newActive) {
        if (newActive == this.active) {
            return;
        }
        this.active = newActive;
        // Example: with the count at 0, a wrapper turning active gives delta 1 and a count of 1,
        // and turning inactive later brings it back to 0. A repeated call with the same value
        // returns before this point, so the count never moves twice for one change.
        int delta = newActive ? 1 : -1;
        LiveData liveData = this.liveData;
        int previousCount = liveData.mActiveCount;
        liveData.mActiveCount = delta + previousCount;
        // The flag keeps a nested call out of the loop. The outer loop rereads mActiveCount until
        // two reads match, then clears the flag, and also clears it if anything throws.
        if (!liveData.mChangingActiveState) {
            liveData.mChangingActiveState = true;
            // Loop until the active count stops changing
            while (true) {
                try {
                    int currentCount = liveData.mActiveCount;
                    if (previousCount != currentCount) {
                        previousCount = currentCount;
                    } else {
                        liveData.mChangingActiveState = false;
                        break;
                    }
                } catch (Throwable th) {
                    liveData.mChangingActiveState = false;
                    throw th;
                }
            }
        }
        // Notification happens only on the change to active, never on deactivation.
        if (this.active) {
            liveData.considerNotify(this);
        }
    }
}
