/** CameraX stand-in: VideoEncoderConfigVideoProfileResolver (the encoder config from a chosen encoder profile). */
package profiles;

import android.util.Range;
import android.util.Size;

import androidx.camera.video.VideoSpec;
import androidx.camera.video.internal.config.VideoEncoderConfigDefaultResolver;
import androidx.camera.core.DynamicRange;
import androidx.camera.video.internal.VideoValidatedEncoderProfilesProxy;
import surface.SurfaceListener;

public class SurfaceEncoderProcessor extends VideoEncoderConfigDefaultResolver {
    public final VideoValidatedEncoderProfilesProxy profile;

    public SurfaceEncoderProcessor(String mimeType, SurfaceListener timebase, VideoSpec settings, Size size,
            VideoValidatedEncoderProfilesProxy profile, DynamicRange range, Range frameRateRange) {
        super(mimeType, timebase, settings, size, range, frameRateRange);
        this.profile = profile;
    }
}
