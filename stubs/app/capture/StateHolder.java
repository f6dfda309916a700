/** Library stand-in (which library is unknown): receives capture state updates, stream headers and segments. */
package app.capture;

public interface StateHolder {
    void updateState(CaptureState state);

    void onHeader(CaptureRequest2 request, long offset, Header header);

    void onSegment(CaptureRequest2 request, long offset, app.folders.Segment segment);
}
