/** CameraX stand-in: a surface that can be closed. */
package plugin.util;

public class SurfaceSource {
    public void close() {
    }
}
