/** CameraX stand-in: FutureChain, a future that completes as the future it wraps does (a null one is done with null). */
package t0;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class d_2 implements b {
    final CompletableFuture<Object> future = new CompletableFuture<>();

    d_2() {
    }

    public d_2(q5.b source) {
        if (source == null) {
            future.complete(null);
        } else {
            source.a(() -> f_2.copy(source, this), Runnable::run);
        }
    }

    @Override
    public void a(Runnable listener, Executor executor) {
        future.whenComplete((value, error) -> executor.execute(listener));
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        return future.cancel(mayInterruptIfRunning);
    }

    @Override
    public boolean isCancelled() {
        return future.isCancelled();
    }

    @Override
    public boolean isDone() {
        return future.isDone();
    }

    @Override
    public Object get() throws InterruptedException, ExecutionException {
        return future.get();
    }

    @Override
    public Object get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
        return future.get(timeout, unit);
    }
}
