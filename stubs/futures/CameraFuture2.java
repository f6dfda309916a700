/** CameraX stand-in: ImmediateFuture; kind 1 is failed with the error, any other kind succeeded with null. */
package futures;

import java.util.concurrent.CompletableFuture;

import concurrent.CameraOutcome;

public class CameraFuture2 extends CompletableFuture<Object> implements CameraOutcome {
    public CameraFuture2(Throwable error, int kind) {
        if (kind == 1) {
            completeExceptionally(error);
        } else {
            complete(null);
        }
    }

    /** Futures.immediateFuture(null). */
    public static final CameraFuture2 EMPTY = new CameraFuture2(null, 0);
}
