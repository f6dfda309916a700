/** CameraX stand-in (camera-effects GL processing, renamed): GLUtils' state checks. */
package app.gl;

import java.util.concurrent.atomic.AtomicBoolean;

public final class SurfaceUtils {
    public static void checkInitialized(AtomicBoolean initialized, boolean expected) {
        if (initialized.get() != expected) {
            throw new IllegalStateException(expected ? "The renderer is not initialized." : "The renderer is already initialized.");
        }
    }

    public static void checkGlThread(Thread glThread) {
        if (Thread.currentThread() != glThread) {
            throw new IllegalStateException("Method call must be called on the GL thread.");
        }
    }
}
