/** Google datatransport stand-in: Uploader's critical section that records when the context may upload next. */
package app.canvas;

public final class FillAttrs {
    public final long waitMillis;
    public final CanvasPainter uploader;
    public final transport.TransportContext context;

    public FillAttrs(long waitMillis, CanvasPainter uploader, transport.TransportContext context) {
        this.waitMillis = waitMillis;
        this.uploader = uploader;
        this.context = context;
    }
}
