/** CameraX stand-in: DynamicRange of a surface request. */
package androidx.camera.core;

public class DynamicRange {
}
