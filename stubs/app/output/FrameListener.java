/** CameraX stand-in (camera-effects, renamed): a listener for rendered frames. */
package app.output;

public interface FrameListener {
}
