/** CameraX stand-in: the step (kind 5) that starts CameraX and gives its initialization future. */
package androidx.camera.lifecycle;

import androidx.arch.core.util.Function;
import androidx.camera.core.CameraX;

public class InitializeCameraXStep implements Function {
    public final CameraX cameraX;
    public final int kind;

    public InitializeCameraXStep(CameraX cameraX, int kind) {
        this.cameraX = cameraX;
        this.kind = kind;
    }

    @Override
    public Object apply(Object input) {
        return cameraX.getInitializeFuture();
    }
}
