/** CameraX stand-in: CameraInternal (its id, its camera info, and the settings it applies). */
package cameracore;

public interface CameraSource {
    String cameraId();

    Object cameraInfo();

    void applySettings(Object settings);
}
