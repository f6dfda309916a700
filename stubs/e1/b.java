/** CameraX stand-in: LifecycleCamera, a camera under a lifecycle owner; t tells whether a use case is bound to it. */
package e1;

import java.util.ArrayList;
import java.util.List;

public final class b {
    public final Object owner;
    public final Object cameraInfo;
    public final List<Object> useCases = new ArrayList<>();

    public b(Object owner, Object cameraInfo) {
        this.owner = owner;
        this.cameraInfo = cameraInfo;
    }

    public boolean t(plugin.util.f2_2 useCase) {
        synchronized (useCases) {
            return useCases.contains(useCase);
        }
    }
}
