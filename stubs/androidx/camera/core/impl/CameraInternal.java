/** CameraX stand-in: CameraInternal (its id, its camera info, the settings it applies, and its camera info's state LiveData). */
package androidx.camera.core.impl;

import androidx.lifecycle.c0_2;

public interface CameraInternal {
    String cameraId();

    Object cameraInfo();

    void applySettings(Object settings);

    Info getInfo();

    interface Info {
        c0_2 getStateData();
    }
}
