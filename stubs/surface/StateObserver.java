/** CameraX stand-in: Observable.Observer under another name (see app.camerastate.StateObserver). */
package surface;

public interface StateObserver extends app.camerastate.StateObserver {
}
