/** Google datatransport stand-in: Uploader's store queries (kind 0 has pending events, kind 1 loads a batch). */
package app.canvas;

public final class VectorCache {
    public final CanvasPainter uploader;
    public final transport.TransportContext context;
    public final int kind;

    public VectorCache(CanvasPainter uploader, transport.TransportContext context, int kind) {
        this.uploader = uploader;
        this.context = context;
        this.kind = kind;
    }
}
