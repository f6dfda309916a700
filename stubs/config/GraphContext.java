/** camera-pipe stand-in: UseCaseGraphContext. */
package config;

public class GraphContext {
    public final GraphAccessor first;
    public final runtime.GraphSettings graphSettings;
    public final runtime.CameraGraph graph;
    public final GraphAccessor second;

    public GraphContext(GraphAccessor first, runtime.GraphSettings graphSettings, runtime.CameraGraph graph, GraphAccessor second) {
        this.first = first;
        this.graphSettings = graphSettings;
        this.graph = graph;
        this.second = second;
    }
}
