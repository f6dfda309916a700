/** CameraX stand-in: AudioSettings. */
package androidx.camera.video.internal.audio;

public class AudioSettings {
    public int channelCount;
    public int sampleRate;
    public int audioSource;
}
