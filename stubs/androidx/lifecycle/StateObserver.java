/** androidx.lifecycle stand-in: LifecycleEventObserver. */
package androidx.lifecycle;

public interface StateObserver {
    void onStateChanged(LifecycleOwner source, LifecycleEvent event);
}
