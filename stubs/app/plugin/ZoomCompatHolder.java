/** camera-pipe stand-in: ZoomCompat (the zoom ratio range and the zoom capture parameters). */
package app.plugin;

import android.graphics.Rect;

import camera.RequestControl;
import pending.PendingResult;

public final class ZoomCompatHolder {
    public interface ZoomCompat {
        float getMinZoomRatio();

        float getMaxZoomRatio();

        Rect getSensorActiveArraySize();

        PendingResult setZoomRatio(float ratio, RequestControl control);

        PendingResult buildZoomRequest(RequestControl control);
    }
}
