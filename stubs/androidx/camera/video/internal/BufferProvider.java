/** CameraX stand-in: BufferProvider (the encoder's input buffer source). */
package androidx.camera.video.internal;

public interface BufferProvider {
}
