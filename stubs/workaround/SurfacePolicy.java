/** camera-pipe stand-in: a surface policy. */
package workaround;

public interface SurfacePolicy {
}
