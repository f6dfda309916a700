/** camera_android_camerax stand-in: the Companion of the pigeon enum HardwareLevel. */
package s4;

public final class g_2 {
}
