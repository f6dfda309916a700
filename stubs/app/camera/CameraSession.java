/** camera_android_camerax stand-in: the camera session a kind 1 PluginHandler keeps (nothing reads it). */
package app.camera;

public class CameraSession {
}
