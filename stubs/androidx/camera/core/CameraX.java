/** CameraX stand-in: CameraX on a device with one camera, facing back. Nothing is opened, so it is ready at once. */
package androidx.camera.core;

import android.content.Context;
import androidx.camera.core.impl.utils.futures.Futures;
import com.google.common.util.concurrent.ListenableFuture;

import java.util.Collections;
import java.util.List;

public final class CameraX {
    public final Context context;
    /** The infos of the device's cameras. */
    public final List<integration.Camera> cameras = Collections.singletonList(new integration.Camera(1));

    public CameraX(Context context, Object configProvider) {
        this.context = context;
    }

    public ListenableFuture getInitializeFuture() {
        return Futures.immediateFuture(null);
    }
}
