/** CameraX stand-in (camera2 interop, renamed): holds a camera2 capture callback. */
package app.session;

import android.hardware.camera2.CameraCaptureSession;

public class CaptureCallbackHolder {
    public CameraCaptureSession.CaptureCallback callback;
}
