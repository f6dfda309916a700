/** androidx.core stand-in: Preconditions.checkState (message first). */
package preconditions;

import androidx.core.util.Preconditions;

public final class Checks {
    public static void check(String message, boolean condition) {
        Preconditions.checkState(condition, message);
    }
}
