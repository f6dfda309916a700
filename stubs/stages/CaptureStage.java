/** CameraX stand-in: CaptureNode (the current request, image processing and request failure). */
package stages;

import dispatch.ErrorEvent;
import androidx.camera.core.ImageProxy;

public class CaptureStage {
    public Object current;
    public final java.util.List<Object> images = new java.util.ArrayList<>();
    public final java.util.List<ErrorEvent> errors = new java.util.ArrayList<>();

    public void process(ImageProxy image) {
        images.add(image);
    }

    public void fail(ErrorEvent event) {
        errors.add(event);
    }
}
