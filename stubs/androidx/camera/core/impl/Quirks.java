/** CameraX stand-in: Quirks (the device quirks found). */
package androidx.camera.core.impl;

public class Quirks {
    public final java.util.ArrayList<Object> all = new java.util.ArrayList<>();

    public boolean contains(Class<?> quirkClass) {
        for (Object quirk : all) {
            if (quirkClass.isInstance(quirk)) {
                return true;
            }
        }
        return false;
    }
}
