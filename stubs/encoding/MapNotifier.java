/** CameraX stand-in: Observable.Observer (new data and errors); also a FutureCallback, whose success is new data. State is a settable observable value. */
package encoding;

public interface MapNotifier extends futures.ResultCallback {
    void onStateChanged(Object value);

    @Override
    void onError(Throwable error);

    @Override
    default void onSuccess(Object value) {
        onStateChanged(value);
    }

    class State {
        public volatile Object value;

        public void update(Object value) {
            this.value = value;
        }
    }
}
