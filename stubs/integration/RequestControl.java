/** camera-pipe stand-in: UseCaseCameraRequestControl. */
package integration;

public class RequestControl {
}
