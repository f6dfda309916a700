/** androidx.lifecycle stand-in: Lifecycle (current state and its observers). */
package androidx.lifecycle;

import java.util.ArrayList;

public class Lifecycle {
    public LifecycleState state = LifecycleState.INITIALIZED;
    public final ArrayList<LifecycleEventObserver> observers = new ArrayList<>();

    public void removeObserver(LifecycleEventObserver observer) {
        observers.remove(observer);
    }
}
