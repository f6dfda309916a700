/** CameraX stand-in: VideoEncoderConfig. */
package androidx.camera.video.internal.encoder;

import android.util.Size;

import surface.SurfaceListener;

/**
 * Mutable fields, unlike CameraX's immutable builder-built config.
 */
public class VideoEncoderConfig {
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
}
