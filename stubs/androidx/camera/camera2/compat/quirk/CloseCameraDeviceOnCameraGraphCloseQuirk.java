/** CameraX stand-in: the quirk of devices that need the camera device closed with the camera graph. */
package androidx.camera.camera2.compat.quirk;

public class CloseCameraDeviceOnCameraGraphCloseQuirk {
}
