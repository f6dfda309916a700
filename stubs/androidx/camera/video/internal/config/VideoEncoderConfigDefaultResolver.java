/** CameraX stand-in: VideoEncoderConfigDefaultResolver (the encoder config when no encoder profile is known). */
package androidx.camera.video.internal.config;

import android.util.Range;
import android.util.Size;

import androidx.camera.video.VideoSpec;
import androidx.camera.video.internal.encoder.VideoEncoderDataSpace;
import encoder.EncoderBuilder;
import androidx.camera.video.internal.encoder.VideoEncoderConfig;
import androidx.camera.core.DynamicRange;
import surface.SurfaceListener;

public class VideoEncoderConfigDefaultResolver {
    public final String mimeType;
    public final SurfaceListener timebase;
    public final VideoSpec settings;
    public final Size size;
    public final DynamicRange range;
    public final Range frameRateRange;

    public VideoEncoderConfigDefaultResolver(String mimeType, SurfaceListener timebase, VideoSpec settings, Size size,
            DynamicRange range, Range frameRateRange) {
        this.mimeType = mimeType;
        this.timebase = timebase;
        this.settings = settings;
        this.size = size;
        this.range = range;
        this.frameRateRange = frameRateRange;
    }

    public VideoEncoderConfig get() {
        return build(mimeType, -1, timebase, size, frameRateRange);
    }

    /** Surface input, unspecified data space, 1 s key frames; bitrate scaled from 14 Mbit/s at 1080p30. */
    static VideoEncoderConfig build(String mimeType, int profile, SurfaceListener timebase, Size size, Range frameRateRange) {
        int frameRate = (Integer) frameRateRange.getUpper();
        EncoderBuilder builder = new EncoderBuilder();
        builder.mimeType = mimeType;
        builder.profile = profile;
        builder.inputTimebase = timebase;
        builder.resolution = size;
        builder.colorFormat = 0x7F000789;
        builder.dataSpace = VideoEncoderDataSpace.UNSPECIFIED;
        builder.frameRate = frameRate;
        builder.captureFrameRate = frameRate;
        builder.iFrameInterval = 1;
        // The result is not clamped to the VideoSpec's bitrate range, which CameraX's default
        // resolver does.
        builder.bitrate = (int) (14000000L * size.getWidth() * size.getHeight() / (1920 * 1080) * frameRate / 30);
        return builder.build();
    }
}
