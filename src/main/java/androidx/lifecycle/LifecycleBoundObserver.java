/*
 * Ties a LiveData observer to a lifecycle owner. Lifecycle events call onStateChanged, which marks
 * the wrapper active while the owner is at least STARTED and removes the observer from the
 * LiveData once the owner is DESTROYED. Active changes go through
 * ObserverWrapper.activeStateChanged, and detachObserver unregisters this object from the owner's
 * lifecycle.
 */
package androidx.lifecycle;

public final class LifecycleBoundObserver extends ObserverWrapper implements LifecycleEventObserver {
    public final LiveData boundLiveData;
    public final LifecycleOwner owner;

    public LifecycleBoundObserver(LiveData boundLiveData, LifecycleOwner owner, Observer observer) {
        super(boundLiveData, observer);
        this.boundLiveData = boundLiveData;
        this.owner = owner;
    }

    @Override // androidx.lifecycle.ObserverWrapper
    public final void detachObserver() {
        this.owner.getLifecycle().removeObserver(this);
    }

    @Override // androidx.lifecycle.ObserverWrapper
    public final boolean isAttachedTo(LifecycleOwner owner) {
        // This is an identity check, so a different owner in the same state still returns false.
        return this.owner == owner;
    }

    @Override // androidx.lifecycle.StateObserver
    public final void onStateChanged(LifecycleOwner source, LifecycleEvent event) {
        LifecycleOwner owner = this.owner;
        LifecycleState currentState = owner.getLifecycle().state;
        // On DESTROYED the observer is removed and no active change is reported from here.
        if (currentState == LifecycleState.DESTROYED) {
            this.boundLiveData.removeObserver(this.observer);
            return;
        }
        // Re-evaluate until the lifecycle state stops changing during the callback
        LifecycleState prevState = null;
        // If a callback moves the lifecycle, the state is read again and re-evaluated, so the
        // final active flag matches the final state.
        while (prevState != currentState) {
            activeStateChanged(shouldBeActive());
            prevState = currentState;
            currentState = owner.getLifecycle().state;
        }
    }

    @Override // androidx.lifecycle.ObserverWrapper
    public final boolean shouldBeActive() {
        // compareTo uses enum declaration order, so STARTED and any constant declared after it
        // count as active.
        return this.owner.getLifecycle().state.compareTo(LifecycleState.STARTED) >= 0;
    }
}
