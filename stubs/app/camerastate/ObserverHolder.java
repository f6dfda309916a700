/** CameraX stand-in: CameraInternal (its camera info and the camera state LiveData). */
package app.camerastate;

import androidx.lifecycle.LiveData;

public interface ObserverHolder {
    Info getInfo();

    interface Info {
        LiveData getStateData();
    }
}
