/** CameraX stand-in: a surface that can be closed. */
package plugin.util;

public class SurfaceSource {
    public boolean closed;

    public void close() {
        closed = true;
    }
}
