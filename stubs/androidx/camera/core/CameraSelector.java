/**
 * CameraX stand-in: CameraSelector, a set of camera filters (CameraSelector.Builder adds a lens
 * facing one through app.dispatch.SwitchCallback kind 26).
 */
package androidx.camera.core;

import androidx.camera.core.impl.LensFacingCameraFilter;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

public final class CameraSelector {
    public static final CameraSelector DEFAULT_FRONT_CAMERA = requireLensFacing(0);
    public static final CameraSelector DEFAULT_BACK_CAMERA = requireLensFacing(1);

    public final LinkedHashSet<Object> filters = new LinkedHashSet<>();

    /** Builder().requireLensFacing(lensFacing).build(); -1 (unknown) is refused. */
    public static CameraSelector requireLensFacing(int lensFacing) {
        CameraSelector selector = new CameraSelector();
        new app.dispatch.SwitchCallback(selector.filters, 26).addLensFacing(lensFacing);
        return selector;
    }

    /** The camera infos every filter keeps. */
    public List<Object> filter(List<?> cameras) {
        List<Object> kept = new ArrayList<>(cameras);
        for (Object filter : filters) {
            kept = ((LensFacingCameraFilter) filter).filter(kept);
        }
        return kept;
    }

    /** The first camera info the filters keep. */
    public Object select(List<?> cameras) {
        List<Object> kept = filter(cameras);
        if (kept.isEmpty()) {
            throw new IllegalArgumentException("No available camera can be found");
        }
        return kept.get(0);
    }
}
