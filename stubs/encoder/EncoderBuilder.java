/** CameraX stand-in: VideoEncoderConfig.Builder. */
package encoder;

import android.util.Size;
import androidx.camera.video.internal.encoder.VideoEncoderConfig;
import androidx.camera.video.internal.encoder.VideoEncoderDataSpace;

import surface.SurfaceListener;

public class EncoderBuilder {
    public String mimeType;
    public int profile;
    public SurfaceListener inputTimebase;
    public Size resolution;
    public int colorFormat;
    public VideoEncoderDataSpace dataSpace;
    public int frameRate;
    public int captureFrameRate;
    public int iFrameInterval;
    public int bitrate;

    /**
     * Unset fields are copied as null or zero in this stub, whereas the CameraX AutoValue builder
     * throws IllegalStateException for missing properties.
     */
    public VideoEncoderConfig build() {
        VideoEncoderConfig output = new VideoEncoderConfig();
        output.mimeType = mimeType;
        output.profile = profile;
        output.inputTimebase = inputTimebase;
        output.resolution = resolution;
        output.colorFormat = colorFormat;
        output.dataSpace = dataSpace;
        output.frameRate = frameRate;
        output.captureFrameRate = captureFrameRate;
        output.iFrameInterval = iFrameInterval;
        output.bitrate = bitrate;
        return output;
    }
}
