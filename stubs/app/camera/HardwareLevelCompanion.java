/** camera_android_camerax stand-in: HardwareLevel.Companion, the companion of the pigeon enum HardwareLevel. */
package app.camera;

public final class HardwareLevelCompanion {
}
