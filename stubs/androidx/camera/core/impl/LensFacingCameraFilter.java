/** CameraX stand-in: LensFacingCameraFilter. */
package androidx.camera.core.impl;

import java.util.ArrayList;
import java.util.List;

public class LensFacingCameraFilter {
    public final int lensFacing;

    public LensFacingCameraFilter(int lensFacing) {
        this.lensFacing = lensFacing;
    }

    /** The camera infos of this lens facing. */
    public List<Object> filter(List<?> cameraInfos) {
        List<Object> kept = new ArrayList<>();
        for (Object info : cameraInfos) {
            // No argument check on each info here; CameraX checks that it is a CameraInfoInternal.
            if (((integration.Camera) info).lensFacing == lensFacing) {
                kept.add(info);
            }
        }
        return kept;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof LensFacingCameraFilter && ((LensFacingCameraFilter) o).lensFacing == lensFacing;
    }

    @Override
    public int hashCode() {
        return lensFacing;
    }
}
