/** CameraX stand-in: MediaSpec (its video spec). */
package androidx.camera.video;

public class MediaSpec {
    public VideoSpec videoSettings;
}
