/** CameraX stand-in: an observer of an observable item. */
package app.camerastate;

public interface ItemObserver {
}
