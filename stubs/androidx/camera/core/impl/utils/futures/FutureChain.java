/** CameraX stand-in: FutureChain, a future that completes as the future it wraps does (a null one is done with null). */
package androidx.camera.core.impl.utils.futures;

import com.google.common.util.concurrent.ListenableFuture;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;

public class FutureChain extends CompletableFuture<Object> implements ListenableFuture<Object> {
    FutureChain() {
    }

    public FutureChain(ListenableFuture source) {
        if (source == null) {
            complete(null);
        } else {
            source.addListener(() -> Futures.copy(source, this), Runnable::run);
        }
    }

    @Override
    public void addListener(Runnable listener, Executor executor) {
        whenComplete((value, error) -> executor.execute(listener));
    }
}
