/** CameraX stand-in: FutureCallback. */
package t0;

public interface FutureCallback {
    void onSuccess(Object result);

    void onFailure(Throwable error);
}
