/** Library stand-in (which library is unknown): a capture state handed to StateHolder.updateState. */
package app.capture;

public class CaptureState {
}
