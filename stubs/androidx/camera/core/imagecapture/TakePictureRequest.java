/** CameraX stand-in: TakePictureRequest (its app executor and callback). */
package androidx.camera.core.imagecapture;

import java.util.concurrent.Executor;

import app.capture.CaptureCallback;

public class TakePictureRequest {
    public Executor executor;
    public CaptureCallback callback;
}
