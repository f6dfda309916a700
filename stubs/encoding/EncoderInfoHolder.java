/** CameraX stand-in: EncoderInfo as VideoEncoderInfo reads it. */
package encoding;

public interface EncoderInfoHolder {
    Object getEncoderInfo();
}
