/** Guava stand-in: ListenableFuture (addListener); the futures here are CompletableFutures. */
package outcomes;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;
import java.util.concurrent.Future;

public interface CameraOutcome extends Future<Object> {
    default void addListener(Runnable listener, Executor executor) {
        ((CompletableFuture<?>) this).whenCompleteAsync((value, error) -> listener.run(), executor);
    }
}
