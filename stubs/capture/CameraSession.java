/** CameraX stand-in: a capture session's callbacks by key, under a lock. */
package capture;

import java.util.HashMap;
import java.util.Map;

public class CameraSession {
    public final Object lock = new Object();
    public final Map<Object, Object> callbacks = new HashMap<>();

    public void removeListener(CaptureListener listener) {
        callbacks.values().remove(listener);
    }

    /** CameraInternal.release: the release future (already done; the device's camera is never opened here). */
    public concurrent.CameraOutcome release() {
        return futures.CameraFuture2.EMPTY;
    }
}
