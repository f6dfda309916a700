/** camera_android_camerax stand-in: the Kotlin callback that gets a saved image's path. */
package app.camera;

public interface PathListener extends y7.l_2 {
}
