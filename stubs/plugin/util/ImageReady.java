/** CameraX stand-in (camera-effects, renamed): the event that an output has a new image. */
package plugin.util;

public final class ImageReady {
    public final app.output.OutputTarget target;

    public ImageReady(app.output.OutputTarget target) {
        this.target = target;
    }
}
