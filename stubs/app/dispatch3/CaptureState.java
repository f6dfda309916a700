/** CameraX stand-in: a request's capture progress. */
package app.dispatch3;

public class CaptureState {
    public boolean started;
    public boolean completed;
}
