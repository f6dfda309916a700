/** CameraX stand-in: a listener that takes one int result. */
package app.callbacks;

public interface IntCallback {
    void onResult(int value);
}
