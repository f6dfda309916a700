/** Guava stand-in: ListenableFuture; a(listener, executor) is addListener. */
package q5;

import java.util.concurrent.Executor;
import java.util.concurrent.Future;

public interface b extends Future<Object> {
    void a(Runnable listener, Executor executor);
}
