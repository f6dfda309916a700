/** CameraX stand-in: a processing request (id and capture state). */
package app.dispatch3;

public class CaptureRequest {
    public int id;
    public CaptureState state;
}
