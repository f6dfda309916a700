/** camera-pipe stand-in: UseCaseGraphConfig (graph and its handle). */
package config;

public class GraphConfig {
    public runtime.CameraGraph graph;
    public Object handle;
}
