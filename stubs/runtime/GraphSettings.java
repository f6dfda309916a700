/** camera-pipe stand-in: the graph settings. */
package runtime;

public class GraphSettings {
}
