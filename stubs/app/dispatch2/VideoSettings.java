/** CameraX stand-in: VideoSpec. */
package app.dispatch2;

public class VideoSettings {
}
