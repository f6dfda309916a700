/** Google datatransport stand-in: Uploader's critical section that keeps a failed batch for the next attempt. */
package app.canvas;

public final class RetryTask {
    public final CanvasPainter uploader;
    public final Iterable events;
    public final transport.TransportContext context;
    public final long waitMillis;

    public RetryTask(CanvasPainter uploader, Iterable events, transport.TransportContext context, long waitMillis) {
        this.uploader = uploader;
        this.events = events;
        this.context = context;
        this.waitMillis = waitMillis;
    }
}
