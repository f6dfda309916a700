/** CameraX stand-in: VideoSpec. */
package androidx.camera.video;

public class VideoSpec {
}
