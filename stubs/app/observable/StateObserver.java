/** CameraX stand-in: Observable.Observer. */
package app.observable;

public interface StateObserver {
    void onNewData(Object value);

    void onError(Throwable error);
}
