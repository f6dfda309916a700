/** Kotlin stdlib stand-in: compareValues. */
package app.dispatch;

import kotlin.comparisons.ComparisonsKt;

public final class Comparisons {
    public static int compare(Comparable a, Comparable b) {
        return ComparisonsKt.compareValues(a, b);
    }
}
