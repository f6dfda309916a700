/** CameraX stand-in: androidx.arch.core Function; one that returns a q5.b future is an AsyncFunction. */
package t0;

public interface Function {
    Object apply(Object input) throws Exception;
}
