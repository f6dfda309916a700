/** CameraX stand-in: AudioSettings. */
package audio;

public class AudioSettings {
    public int channelCount;
    public int sampleRate;
    public int audioSource;
}
