/** CameraX stand-in: CameraX on a device with one camera, facing back. Nothing is opened, so it is ready at once. */
package i0;

import android.content.Context;

import java.util.Collections;
import java.util.List;

public final class y_2 {
    public final Context context;
    /** The infos of the device's cameras. */
    public final List<integration.Camera> cameras = Collections.singletonList(new integration.Camera(1));

    public y_2(Context context, Object configProvider) {
        this.context = context;
    }

    public q5.b getInitializeFuture() {
        return t0.f_2.immediateFuture(null);
    }
}
