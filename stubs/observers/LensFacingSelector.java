/** CameraX stand-in: LensFacingCameraFilter. */
package observers;

import java.util.ArrayList;
import java.util.List;

public class LensFacingSelector {
    public final int lensFacing;

    public LensFacingSelector(int lensFacing) {
        this.lensFacing = lensFacing;
    }

    /** The camera infos of this lens facing. */
    public List<Object> filter(List<?> cameraInfos) {
        List<Object> kept = new ArrayList<>();
        for (Object info : cameraInfos) {
            if (((integration.Camera) info).lensFacing == lensFacing) {
                kept.add(info);
            }
        }
        return kept;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof LensFacingSelector && ((LensFacingSelector) o).lensFacing == lensFacing;
    }

    @Override
    public int hashCode() {
        return lensFacing;
    }
}
