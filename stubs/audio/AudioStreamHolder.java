/** CameraX stand-in: AudioSource's holder of its AudioStream. */
package audio;

import androidx.camera.video.internal.audio.AudioStreamImpl;

public class AudioStreamHolder {
    public AudioStreamImpl audioStream;
}
