/** CameraX stand-in: AudioEncoderConfig's builder; build() checks the required fields and hands back the settings. */
package encoder;

import androidx.camera.core.impl.Timebase;

public class AudioEncoderConfigBuilder {
    public final int kind;
    public int profile;
    public String mimeType;
    public Timebase inputTimebase;
    public int channelCount;
    public int audioSource;
    public int sampleRate;
    public int bitrate;

    public AudioEncoderConfigBuilder(int kind) {
        this.kind = kind;
    }

    public AudioEncoderConfigBuilder build() {
        if (mimeType == null || inputTimebase == null) {
            throw new IllegalStateException("Missing required properties: mimeType, inputTimebase");
        }
        return this;
    }
}
