/** CameraX stand-in: AudioSource's holder of its AudioStream. */
package audio;

public class AudioStreamHolder {
    public AudioStream audioStream;
}
