/** CameraX stand-in: AudioStream.AudioStreamException. */
package audio;

public class StreamException extends Exception {
    public StreamException(String message) {
        super(message);
    }
}
