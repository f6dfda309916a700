/** CameraX stand-in: EncoderInfo as VideoEncoderInfo reads it. */
package encoding;

public interface AudioCallback {
    Object getEncoderInfo();
}
