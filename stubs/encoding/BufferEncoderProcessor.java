/** CameraX stand-in: VideoEncoderConfigDefaultResolver (the encoder config when no encoder profile is known). */
package encoding;

import android.util.Range;
import android.util.Size;

import app.dispatch2.VideoSettings;
import encoder.DataSpaceType;
import encoder.EncoderBuilder;
import encoder.EncoderOutput;
import plugin.util.CameraRequest;
import surface.SurfaceListener;

public class BufferEncoderProcessor {
    public final String mimeType;
    public final SurfaceListener timebase;
    public final VideoSettings settings;
    public final Size size;
    public final CameraRequest range;
    public final Range frameRateRange;

    public BufferEncoderProcessor(String mimeType, SurfaceListener timebase, VideoSettings settings, Size size,
            CameraRequest range, Range frameRateRange) {
        this.mimeType = mimeType;
        this.timebase = timebase;
        this.settings = settings;
        this.size = size;
        this.range = range;
        this.frameRateRange = frameRateRange;
    }

    public EncoderOutput get() {
        return build(mimeType, -1, timebase, size, frameRateRange);
    }

    /** Surface input, unspecified data space, 1 s key frames; bitrate scaled from 14 Mbit/s at 1080p30. */
    static EncoderOutput build(String mimeType, int profile, SurfaceListener timebase, Size size, Range frameRateRange) {
        int frameRate = (Integer) frameRateRange.getUpper();
        EncoderBuilder builder = new EncoderBuilder();
        builder.mimeType = mimeType;
        builder.profile = profile;
        builder.inputTimebase = timebase;
        builder.resolution = size;
        builder.colorFormat = 0x7F000789;
        builder.dataSpace = DataSpaceType.UNSPECIFIED;
        builder.frameRate = frameRate;
        builder.captureFrameRate = frameRate;
        builder.iFrameInterval = 1;
        builder.bitrate = (int) (14000000L * size.getWidth() * size.getHeight() / (1920 * 1080) * frameRate / 30);
        return builder.build();
    }
}
