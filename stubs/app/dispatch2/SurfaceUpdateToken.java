/** CameraX stand-in: a pending surface update of a camera session. */
package app.dispatch2;

public class SurfaceUpdateToken {
}
