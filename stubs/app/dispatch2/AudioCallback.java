/** CameraX stand-in: AudioStream.AudioStreamCallback. */
package app.dispatch2;

public interface AudioCallback {
}
