/** camera-pipe stand-in: the surface policy of devices with surface quirks. */
package workaround;

public class SurfaceWorkaround implements workaround.SurfacePolicy {
}
