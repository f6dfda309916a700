/** CameraX stand-in: ImageReaderProxy (the reader a wrapping reader forwards to). */
package app.dispatch2;

public interface ForwardingReader extends capture.ImageQueue {
}
