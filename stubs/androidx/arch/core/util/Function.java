/** CameraX stand-in: androidx.arch.core Function; one that returns a ListenableFuture is an AsyncFunction. */
package androidx.arch.core.util;

public interface Function {
    Object apply(Object input) throws Exception;
}
