/** CameraX stand-in: RecordingStats. */
package plugin.util;

public class RecordingStats {
}
