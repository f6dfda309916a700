/** Camera stand-in: a control with a pending value that is applied when it differs from the current one. */
package plugin.util;

import java.util.concurrent.atomic.AtomicReference;

public class CameraController {
    public final AtomicReference<Object> pendingValue = new AtomicReference<>();
    public int current;

    public int currentValue() {
        return current;
    }

    /** Applies the pending value to the camera; nothing to apply to here. */
    public void refresh() {
    }
}
