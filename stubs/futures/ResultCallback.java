/** Guava stand-in: FutureCallback. */
package futures;

public interface ResultCallback {
    void onSuccess(Object value);

    void onError(Throwable error);
}
