/** CameraX stand-in: Futures (g transformAsync, a addCallback, e nonCancellationPropagating). */
package t0;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;

public final class f_2 {
    /** When input succeeds, function (an AsyncFunction) runs on executor and its future gives the result. */
    public static d_2 g(q5.b input, Function function, Executor executor) {
        d_2 output = new d_2();
        input.a(() -> {
            try {
                q5.b next = (q5.b) function.apply(input.get());
                next.a(() -> copy(next, output), Runnable::run);
            } catch (ExecutionException e) {
                output.completeExceptionally(e.getCause());
            } catch (Throwable e) {
                output.completeExceptionally(e);
            }
        }, executor);
        return output;
    }

    public static void a(q5.b future, FutureCallback callback, Executor executor) {
        future.a(() -> {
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
    public static d_2 e(q5.b future) {
        return new d_2(future);
    }

    public static d_2 immediateFuture(Object value) {
        d_2 done = new d_2();
        done.complete(value);
        return done;
    }

    /** Completes target as the (done) source completed. */
    static void copy(q5.b source, d_2 target) {
        try {
            target.complete(source.get());
        } catch (ExecutionException e) {
            target.completeExceptionally(e.getCause());
        } catch (Throwable e) {
            target.completeExceptionally(e);
        }
    }
}
