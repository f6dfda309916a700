/** CameraX stand-in: StateObservable's ObserverWrapper; dispatch(version) hands the current value (or error) to the observer on its executor. */
package app.observable;

import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

public class ObserverWrapper {
    public final AtomicReference<?> state;
    public final Executor executor;
    public final StateObserver observer;
    public final AtomicBoolean active = new AtomicBoolean(true);

    public ObserverWrapper(AtomicReference<?> state, Executor executor, StateObserver observer) {
        this.state = state;
        this.executor = executor;
        this.observer = observer;
    }

    /**
     * The version argument is ignored here, whereas CameraX uses it to skip versions already
     * delivered and to coalesce pending updates.
     */
    public void dispatch(int version) {
        executor.execute(() -> {
            if (!active.get()) {
                return;
            }
            Object value = state.get();
            if (value instanceof ErrorWrapper) {
                observer.onError(((ErrorWrapper) value).error);
            } else {
                observer.onNewData(value);
            }
        });
    }
}
