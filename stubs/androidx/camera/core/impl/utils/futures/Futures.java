/** CameraX stand-in: Futures (transformAsync, addCallback, nonCancellationPropagating, immediateFuture). */
package androidx.camera.core.impl.utils.futures;

import androidx.arch.core.util.Function;
import com.google.common.util.concurrent.ListenableFuture;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;

public final class Futures {
    /** When input succeeds, function (an AsyncFunction) runs on executor and its future gives the result. */
    public static FutureChain transformAsync(ListenableFuture input, Function function, Executor executor) {
        // Cancelling the returned future leaves input running here, unlike CameraX's
        // transformAsync, whose output also cancels input when it is cancelled.
        FutureChain output = new FutureChain();
        input.addListener(() -> {
            try {
                ListenableFuture next = (ListenableFuture) function.apply(input.get());
                next.addListener(() -> copy(next, output), Runnable::run);
            } catch (ExecutionException e) {
                output.completeExceptionally(e.getCause());
            } catch (Throwable e) {
                output.completeExceptionally(e);
            }
        }, executor);
        return output;
    }

    public static void addCallback(ListenableFuture future, FutureCallback callback, Executor executor) {
        future.addListener(() -> {
            Object value;
            try {
                value = future.get();
            } catch (ExecutionException e) {
                callback.onFailure(e.getCause());
                return;
            } catch (Throwable e) {
                callback.onFailure(e);
                return;
            }
            callback.onSuccess(value);
        }, executor);
    }

    /** A future that follows the given one; cancelling it leaves the given one running. */
    public static FutureChain nonCancellationPropagating(ListenableFuture future) {
        return new FutureChain(future);
    }

    public static FutureChain immediateFuture(Object value) {
        FutureChain done = new FutureChain();
        done.complete(value);
        return done;
    }

    /** Completes target as the (done) source completed. */
    static void copy(ListenableFuture source, FutureChain target) {
        try {
            target.complete(source.get());
        } catch (ExecutionException e) {
            target.completeExceptionally(e.getCause());
        } catch (Throwable e) {
            target.completeExceptionally(e);
        }
    }
}
