/** CameraX stand-in: Futures.immediateFuture(null). */
package futures;

import concurrent.CameraOutcome;

public final class FillAttrs {
    public static final CameraOutcome completed = CameraFuture2.EMPTY;
}
