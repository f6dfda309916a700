/** CameraX stand-in: an observable's completed value. */
package app.camerastate;

public class FutureResult {
    public ValueSnapshot future;
}
