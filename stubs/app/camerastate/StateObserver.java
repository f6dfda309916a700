/** CameraX stand-in: Observable.Observer (onNewData). */
package app.camerastate;

public interface StateObserver {
    void onValue(Object value);
}
