/** CameraX stand-in: Futures.immediateFuture. */
package app.futureimpl;

import app.futures.FutureResult;

public final class FutureUtil {
    public static FutureResult immediateFuture(Object value) {
        return new CameraFuture2(value);
    }
}
