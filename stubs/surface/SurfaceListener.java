/** CameraX stand-in: a surface listener. */
package surface;

public interface SurfaceListener {
}
