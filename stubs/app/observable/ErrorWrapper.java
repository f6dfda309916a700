/** CameraX stand-in: StateObservable's ErrorWrapper (an error stored as the value). */
package app.observable;

public class ErrorWrapper {
    public final Throwable error;

    public ErrorWrapper(Throwable error) {
        this.error = error;
    }
}
