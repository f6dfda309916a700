/** CameraX stand-in: AudioConfigUtil's bitrate scaling by channel count and sample rate. */
package audioutil;

public final class BitrateUtil {
    public static int scaleBitrate(int baseBitrate, int actualChannelCount, int baseChannelCount, int actualSampleRate, int baseSampleRate) {
        double channelRatio = actualChannelCount / (double) baseChannelCount;
        double sampleRateRatio = actualSampleRate / (double) baseSampleRate;
        return (int) (baseBitrate * channelRatio * sampleRateRatio);
    }
}
