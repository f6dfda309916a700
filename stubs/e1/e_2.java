/** CameraX stand-in: the lifecycle-camera repositories by device id. */
package e1;

import java.util.LinkedHashMap;

public final class e_2 {
    public static final LinkedHashMap a = new LinkedHashMap();
}
