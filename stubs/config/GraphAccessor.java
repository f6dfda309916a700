/** camera-pipe stand-in: a deferred accessor of the graph config (kind picks what it reads). */
package config;

public class GraphAccessor {
    public final GraphConfig graphConfig;
    public final int kind;

    public GraphAccessor(GraphConfig graphConfig, int kind) {
        this.graphConfig = graphConfig;
        this.kind = kind;
    }
}
