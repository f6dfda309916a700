/** CameraX stand-in: EncoderImpl's ByteBufferInput. */
package encoder;

public class MediaCodecStopper {
}
