/** CameraX stand-in: LifecycleCamera, a camera under a lifecycle owner; isBound tells whether a use case is bound to it. */
package androidx.camera.lifecycle;

import androidx.camera.core.UseCase;
import java.util.ArrayList;
import java.util.List;

public final class LifecycleCamera {
    public final Object owner;
    public final Object cameraInfo;
    public final List<Object> useCases = new ArrayList<>();

    public LifecycleCamera(Object owner, Object cameraInfo) {
        this.owner = owner;
        this.cameraInfo = cameraInfo;
    }

    public boolean isBound(UseCase useCase) {
        synchronized (useCases) {
            return useCases.contains(useCase);
        }
    }
}
