package androidx.lifecycle;

/**
 * Pairs an observer with its data and keeps that data's activeCount in step with the observer's
 * own active flag.
 */
public abstract class ObserverWrapper {
    public final ObservableData liveData;
    public final DataObserver observer;
    public boolean active;
    public int lastVersion = -1;

    public ObserverWrapper(ObservableData liveData, DataObserver observer) {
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
        // Repeating the current state is a no-op, so activeCount moves by exactly 1 for each real
        // transition.
        if (newActive == this.active) {
            return;
        }
        this.active = newActive;
        int delta = newActive ? 1 : -1;
        ObservableData liveData = this.liveData;
        int previousCount = liveData.activeCount;
        liveData.activeCount = delta + previousCount;
        // The dispatching flag stops nested calls from entering this loop again. Both exits clear
        // it, so a throw never leaves it set.
        if (!liveData.dispatching) {
            liveData.dispatching = true;
            // Loop until the active count stops changing
            while (true) {
                try {
                    int currentCount = liveData.activeCount;
                    if (previousCount != currentCount) {
                        previousCount = currentCount;
                    } else {
                        liveData.dispatching = false;
                        break;
                    }
                } catch (Throwable th) {
                    liveData.dispatching = false;
                    throw th;
                }
            }
        }
        // Only an observer that is still active afterwards is sent the current value.
        if (this.active) {
            liveData.dispatch(this);
        }
    }
}
