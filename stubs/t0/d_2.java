/** CameraX stand-in: FutureChain, a future that completes as the future it wraps does (a null one is done with null). */
package t0;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;

public class d_2 extends CompletableFuture<Object> implements b {
    d_2() {
    }

    public d_2(q5.b source) {
        if (source == null) {
            complete(null);
        } else {
            source.a(() -> f_2.copy(source, this), Runnable::run);
        }
    }

    @Override
    public void a(Runnable listener, Executor executor) {
        whenComplete((value, error) -> executor.execute(listener));
    }
}
