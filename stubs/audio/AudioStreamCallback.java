/** CameraX stand-in: AudioStreamImpl's AudioRecordingCallback (it only tracks the stream). */
package audio;

import android.media.AudioManager;

public class AudioStreamCallback extends AudioManager.AudioRecordingCallback {
    public final AudioStream stream;

    public AudioStreamCallback(AudioStream stream) {
        this.stream = stream;
    }
}
