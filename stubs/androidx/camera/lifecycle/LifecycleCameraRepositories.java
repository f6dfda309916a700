/** CameraX stand-in: LifecycleCameraRepositories, the lifecycle-camera repositories by device id. */
package androidx.camera.lifecycle;

import java.util.LinkedHashMap;

public final class LifecycleCameraRepositories {
    public static final LifecycleCameraRepositories INSTANCE = new LifecycleCameraRepositories();
    public static final LinkedHashMap repositories = new LinkedHashMap();
}
