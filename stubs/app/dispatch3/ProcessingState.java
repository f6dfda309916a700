/** CameraX stand-in: TakePictureManager's RequestWithCallback (aborted flag, capture future, request). */
package app.dispatch3;

import androidx.camera.core.imagecapture.TakePictureRequest;
import java.util.concurrent.Future;

public class ProcessingState {
    public boolean closed;
    public boolean captured;
    public TakePictureRequest cache;
    public Future<?> imageFuture;

    public void markCaptured() {
        captured = true;
    }
}
