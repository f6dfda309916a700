/** Play services stand-in: TaskCompletionSource (fails with an error once). */
package callbacks;

public class ResultSource {
    public Exception error;

    public boolean setError(Exception error) {
        if (this.error != null) {
            return false;
        }
        this.error = error;
        return true;
    }
}
