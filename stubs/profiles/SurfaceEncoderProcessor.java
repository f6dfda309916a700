/** CameraX stand-in: VideoEncoderConfigVideoProfileResolver (the encoder config from a chosen encoder profile). */
package profiles;

import android.util.Range;
import android.util.Size;

import app.dispatch2.VideoSettings;
import encoder.EncoderOutput;
import encoding.BufferEncoderProcessor;
import plugin.util.CameraRequest;
import surface.StreamInfo;
import surface.SurfaceListener;

public class SurfaceEncoderProcessor extends BufferEncoderProcessor {
    public final StreamInfo profile;

    public SurfaceEncoderProcessor(String mimeType, SurfaceListener timebase, VideoSettings settings, Size size,
            StreamInfo profile, CameraRequest range, Range frameRateRange) {
        super(mimeType, timebase, settings, size, range, frameRateRange);
        this.profile = profile;
    }
}
