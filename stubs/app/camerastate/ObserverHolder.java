/** CameraX stand-in: CameraInternal (its camera info and the camera state LiveData). */
package app.camerastate;

import androidx.lifecycle.c0_2;

public interface ObserverHolder {
    Info getInfo();

    interface Info {
        c0_2 getStateData();
    }
}
