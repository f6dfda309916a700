/** CameraX stand-in: Observable (observers on executors, and the current value as a future). */
package app.observable;

import java.util.concurrent.Executor;

import app.futures.FutureResult;

public interface ObservableSource {
    void addObserver(Executor executor, StateObserver observer);

    void removeObserver(StateObserver observer);

    FutureResult fetchData();
}
