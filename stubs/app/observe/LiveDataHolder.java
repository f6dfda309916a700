/** CameraX stand-in: LiveDataObservable (its LiveData source). */
package app.observe;

public class LiveDataHolder {
    public Object source;
}
