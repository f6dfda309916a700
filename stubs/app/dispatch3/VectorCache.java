/** CameraX stand-in: TakePictureRequest (its app executor and callback). */
package app.dispatch3;

import java.util.concurrent.Executor;

import app.capture.CaptureCallback;

public class VectorCache {
    public Executor executor;
    public CaptureCallback callback;
}
