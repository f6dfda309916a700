/** CameraX stand-in: LifecycleCameraRepository; d() lists its lifecycle cameras (none without a camera device). */
package e1;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class g_2 {
    public final List<b> cameras = new ArrayList<>();

    public Collection<b> d() {
        synchronized (cameras) {
            return new ArrayList<>(cameras);
        }
    }
}
