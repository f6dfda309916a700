/** Camera stand-in: a capture request. */
package capture;

public class CaptureRequest2 {
}
