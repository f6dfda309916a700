/** CameraX stand-in: VideoEncoderConfig. */
package encoder;

import android.util.Size;

import surface.SurfaceListener;

public class EncoderOutput {
    public String mimeType;
    public int profile;
    public SurfaceListener inputTimebase;
    public Size resolution;
    public int colorFormat;
    public DataSpaceType dataSpace;
    public int frameRate;
    public int captureFrameRate;
    public int iFrameInterval;
    public int bitrate;
}
