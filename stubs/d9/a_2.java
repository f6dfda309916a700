/** Library stand-in: Log.isLoggable (A) and Kotlin's listOf of one element (C). */
package d9;

import java.util.List;

public final class a_2 {
    public static boolean A(String tag, int level) {
        return android.util.Log.isLoggable(tag, level);
    }

    public static List C(Object element) {
        return kotlin.collections.CollectionsKt.listOf(element);
    }
}
