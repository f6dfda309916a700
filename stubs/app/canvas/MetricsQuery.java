/** Google datatransport stand-in: the store query (kind 0) that loads the client metrics. */
package app.canvas;

public final class MetricsQuery {
    public final store.EventStore store;
    public final int kind;

    public MetricsQuery(store.EventStore store, int kind) {
        this.store = store;
        this.kind = kind;
    }
}
