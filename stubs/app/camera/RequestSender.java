/** Google datatransport stand-in: the CCT backend's request sender (kind 8). The JSON request encoder is not in this build. */
package app.camera;

import java.io.IOException;

public final class RequestSender {
    public final upload.BackendFactory backend;
    public final int kind;

    public RequestSender(upload.BackendFactory backend, int kind) {
        this.backend = backend;
        this.kind = kind;
    }

    public upload.SendResult send(requests.UploadRequest request) throws IOException {
        throw new IOException("No CCT request encoder in this build");
    }
}
