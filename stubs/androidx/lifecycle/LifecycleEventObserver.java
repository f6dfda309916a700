/** androidx.lifecycle stand-in: LifecycleEventObserver. */
package androidx.lifecycle;

public interface LifecycleEventObserver {
    void onStateChanged(LifecycleOwner source, LifecycleEvent event);
}
