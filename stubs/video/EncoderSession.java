/** CameraX stand-in: VideoEncoderSession as the configure callback sees it. */
package video;

public abstract class EncoderSession {
    public abstract void release();
}
