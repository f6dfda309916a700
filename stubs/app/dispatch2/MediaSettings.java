/** CameraX stand-in: MediaSpec (its video spec). */
package app.dispatch2;

public class MediaSettings {
    public VideoSettings videoSettings;
}
