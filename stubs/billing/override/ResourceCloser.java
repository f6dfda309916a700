/** Kotlin stdlib stand-in: AutoCloseable.closeFinally. */
package billing.override;

import kotlin.jdk7.AutoCloseableKt;

public final class ResourceCloser {
    public static void closeFinally(AutoCloseable closeable, Throwable cause) {
        AutoCloseableKt.closeFinally(closeable, cause);
    }
}
