/** camera-pipe stand-in: UseCaseCameraState. */
package integration;

public class CameraState {
}
