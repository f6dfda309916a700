/** CameraX stand-in: LiveDataObservable.Result (a value). */
package app.camerastate;

public class ValueSnapshot {
    public Object value;
}
