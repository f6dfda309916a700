/** Camera plugin stand-in: the info handed to a capture consumer. */
package plugin.util;

public class CaptureInfo {
}
