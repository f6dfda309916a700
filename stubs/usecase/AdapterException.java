/** CameraX stand-in: CameraUseCaseAdapter.CameraException. */
package usecase;

public class AdapterException extends Exception {
    public AdapterException(Throwable cause) {
        super(cause);
    }
}
