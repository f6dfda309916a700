/** CameraX stand-in: TakePictureManager (the requests in flight). */
package androidx.camera.core.imagecapture;

import app.dispatch3.ProcessingState;
import java.util.ArrayList;
import java.util.List;

public class TakePictureManager {
    public final List<ProcessingState> requests = new ArrayList<>();
}
