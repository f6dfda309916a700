/** CameraX stand-in: AudioStreamImpl's AudioRecordingCallback (it only tracks the stream). */
package audio;

import android.media.AudioManager;
import androidx.camera.video.internal.audio.AudioStreamImpl;

public class AudioStreamCallback extends AudioManager.AudioRecordingCallback {
    public final AudioStreamImpl stream;

    public AudioStreamCallback(AudioStreamImpl stream) {
        this.stream = stream;
    }
}
