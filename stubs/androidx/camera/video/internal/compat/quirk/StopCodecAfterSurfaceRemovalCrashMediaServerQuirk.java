/** CameraX stand-in: the quirk of devices whose media server crashes on a flush after surface removal. */
package androidx.camera.video.internal.compat.quirk;

public class StopCodecAfterSurfaceRemovalCrashMediaServerQuirk {
}
