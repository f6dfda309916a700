/** camera_android_camerax stand-in: LensFacing.Companion, the companion of the pigeon enum LensFacing. */
package app.camera;

public final class LensFacingCompanion {
}
