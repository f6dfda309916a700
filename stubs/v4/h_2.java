/** camera_android_camerax stand-in: the Companion of the pigeon enum LensFacing. */
package v4;

public final class h_2 {
}
