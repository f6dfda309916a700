/** CameraX stand-in: RecordingStats. */
package androidx.camera.video;

public class RecordingStats {
}
