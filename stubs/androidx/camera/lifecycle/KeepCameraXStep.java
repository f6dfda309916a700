/** CameraX stand-in: ProcessCameraProvider's step (kind 0) that keeps the initialized CameraX and context. */
package androidx.camera.lifecycle;

import android.content.Context;
import androidx.arch.core.util.Function;
import androidx.camera.core.CameraX;

public final class KeepCameraXStep implements Function {
    public final LifecycleCameraProviderImpl provider;
    public final CameraX cameraX;
    public final Context context;
    public final int kind;

    public KeepCameraXStep(LifecycleCameraProviderImpl provider, CameraX cameraX, Context context, int kind) {
        this.provider = provider;
        this.cameraX = cameraX;
        this.context = context;
        this.kind = kind;
    }

    @Override
    public Object apply(Object input) {
        provider.cameraX = cameraX;
        provider.context = context.getApplicationContext();
        return null;
    }
}
