/** androidx.lifecycle stand-in: Lifecycle.State, in lifecycle order. */
package androidx.lifecycle;

public enum LifecycleState {
    DESTROYED, INITIALIZED, CREATED, STARTED, RESUMED
}
