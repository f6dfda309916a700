/** Kotlin stdlib stand-in: copyOfRange's toIndex check. */
package billing.override;

import kotlin.collections.ArraysKt;

public final class RangeChecks {
    public static void checkEnd(int toIndex, int size) {
        ArraysKt.copyOfRangeToIndexCheck(toIndex, size);
    }
}
