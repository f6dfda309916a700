/** Kotlin stdlib stand-in: coerceIn. */
package numbers;

import kotlin.ranges.RangesKt;

public class Clamp {
    public static float clamp(float value, float min, float max) {
        return RangesKt.coerceIn(value, min, max);
    }
}
