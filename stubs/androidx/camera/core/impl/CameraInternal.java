/** CameraX stand-in: CameraInternal (its id, its camera info, the settings it applies, and its camera info's state LiveData). */
package androidx.camera.core.impl;

import androidx.lifecycle.LiveData;

public interface CameraInternal {
    String cameraId();

    Object cameraInfo();

    void applySettings(Object settings);

    Info getInfo();

    interface Info {
        LiveData getStateData();
    }
}
