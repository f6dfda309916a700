/** CameraX stand-in: CameraXExecutors. */
package androidx.camera.core.impl.utils.executor;

public final class CameraXExecutors {
    private static final DirectExecutor DIRECT = new DirectExecutor();

    public static DirectExecutor directExecutor() {
        return DIRECT;
    }
}
