/** camera-pipe stand-in: CameraMetadata over CameraCharacteristics. */
package app.folders;

import android.hardware.camera2.CameraCharacteristics;

public class CharacteristicsMetadata {
    public final CameraCharacteristics characteristics;

    public CharacteristicsMetadata(CameraCharacteristics characteristics) {
        this.characteristics = characteristics;
    }

    public Object get(Object key) {
        return characteristics.get((CameraCharacteristics.Key<?>) key);
    }
}
