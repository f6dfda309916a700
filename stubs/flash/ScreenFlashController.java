/** CameraX stand-in: ScreenFlashWrapper (its pending listener, under a lock). */
package flash;

public class ScreenFlashController {
    public final Object lock = new Object();
    public Object pendingListener;

    public void dismiss() {
        pendingListener = null;
    }
}
