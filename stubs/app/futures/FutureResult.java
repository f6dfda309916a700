/** Guava stand-in: ListenableFuture (execute = addListener). */
package app.futures;

import java.util.concurrent.Executor;

public interface FutureResult {
    void execute(Runnable listener, Executor executor);
}
