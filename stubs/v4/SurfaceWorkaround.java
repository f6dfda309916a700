/** camera-pipe stand-in: the surface policy of devices with surface quirks. */
package v4;

public class SurfaceWorkaround implements workaround.SurfacePolicy {
}
