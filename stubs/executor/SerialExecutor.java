/** camera-pipe stand-in: a serial executor (and its factory). */
package executor;

public class SerialExecutor {
    public interface Factory {
        SerialExecutor create();
    }
}
