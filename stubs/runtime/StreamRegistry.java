/** camera-pipe stand-in: the stream registry. */
package runtime;

public class StreamRegistry {
}
