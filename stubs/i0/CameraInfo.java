/** CameraX stand-in: CameraInfo of one of the device's cameras (its lens facing: 0 front, 1 back). */
package i0;

public final class CameraInfo {
    public final int lensFacing;

    public CameraInfo(int lensFacing) {
        this.lensFacing = lensFacing;
    }
}
