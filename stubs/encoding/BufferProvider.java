/** CameraX stand-in: BufferProvider (the encoder's input buffer source). */
package encoding;

public interface BufferProvider {
}
