/** androidx.concurrent stand-in: CallbackToFutureAdapter.SafeFuture, completed through its completer. */
package futures;

import java.util.concurrent.CompletableFuture;

/**
 * Cancelling never completes completer.cancellation in this stub, whereas androidx's SafeFuture
 * fires it.
 */
public class TaskFuture extends CompletableFuture<Object> implements concurrent.CameraOutcome {
    public final FutureCompleter completer;

    public TaskFuture(FutureCompleter completer) {
        this.completer = completer;
    }

    public boolean setException(Throwable error) {
        return completeExceptionally(error);
    }
}
