/** Library stand-in (which library is unknown): the request a header or segment belongs to. */
package app.capture;

public class CaptureRequest2 {
}
