/** CameraX stand-in: DynamicRange of a surface request. */
package plugin.util;

public class CameraRequest {
}
