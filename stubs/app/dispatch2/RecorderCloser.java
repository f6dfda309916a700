/** CameraX stand-in: something the Recorder closes. */
package app.dispatch2;

public class RecorderCloser {
    public boolean closed;

    public void close() {
        closed = true;
    }
}
