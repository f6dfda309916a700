/** CameraX stand-in: LensFacingCameraFilter. */
package observers;

public class LensFacingSelector {
    public final int lensFacing;

    public LensFacingSelector(int lensFacing) {
        this.lensFacing = lensFacing;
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
