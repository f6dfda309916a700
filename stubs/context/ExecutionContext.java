/** CameraX stand-in: an execution context. */
package context;

public class ExecutionContext {
}
