/** CameraX stand-in: ProcessingRequest (request id and its callback). */
package androidx.camera.core.imagecapture;

import app.dispatch3.ProcessingState;

public class ProcessingRequest {
    public int requestId;
    public ProcessingState state;
}
