/** CameraX stand-in: Futures (addCallback, nonCancellationPropagating) over CompletableFutures. */
package futures;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.Future;

import concurrent.CameraOutcome;

public final class FutureUtil {
    /**
     * This stub accepts only CompletableFutures, because the cast fails on any other Future,
     * whereas the CameraX Futures.addCallback takes any ListenableFuture.
     */
    public static void addCallback(Future<?> future, ResultCallback callback, Executor executor) {
        ((CompletableFuture<?>) future).whenCompleteAsync((value, error) -> {
            if (error == null) {
                callback.onSuccess(value);
            } else {
                callback.onError(unwrap(error));
            }
        }, executor);
    }

    /** A future completed like the source, whose cancellation does not cancel the source. */
    public static CameraOutcome nonCancellationPropagating(Future<?> source) {
        FutureCompleter completer = new FutureCompleter();
        TaskFuture result = new TaskFuture(completer);
        completer.future = result;
        ((CompletableFuture<?>) source).whenComplete((value, error) -> {
            if (error == null) {
                completer.set(value);
            } else {
                completer.setException(unwrap(error));
            }
        });
        return result;
    }

    static Throwable unwrap(Throwable error) {
        return (error instanceof CompletionException || error instanceof ExecutionException) && error.getCause() != null
                ? error.getCause() : error;
    }

    /** Futures.nonCancellationPropagating under the name the recorder callbacks use. */
    public static CameraOutcome nonCancellable(Object source) {
        return nonCancellationPropagating((Future<?>) source);
    }
}
