/** CameraX stand-in: the camera object androidx.lifecycle.DispatchTask 9 unbinds (its instance, capture session and pending keys). */
package capture;

public class CaptureSessionHolder {
    public Object executor;
    public Object cancelledIds;
    public Object pendingPick;

    public void unbindAll() {
    }

    // ProcessCameraProvider as its shutdown sees it.
    public Object cameraX;
    public Object context;
    public final Object lock = new Object();
    public Object config;
    public concurrent.CameraOutcome shutdownFuture;
    public final Object cameraMap = new java.util.HashMap<>();
    public final Object cameraSet = new java.util.HashSet<>();

    /** Sets the CameraX instance and context (both null after a shutdown). */
    public void update(Object cameraX, Object context) {
        this.cameraX = cameraX;
        this.context = context;
    }
}
