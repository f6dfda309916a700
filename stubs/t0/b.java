/** CameraX stand-in: the futures its Futures helpers return (a ListenableFuture). */
package t0;

public interface b extends q5.b {
}
