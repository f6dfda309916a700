/** Kotlin stdlib stand-in: AutoCloseable.closeFinally (also used as a base class and class literal; billing.override.ResourceCloser extends it). */
package app.runtime;

import kotlin.jdk7.AutoCloseableKt;

public class Closer {
    public static void closeFinally(AutoCloseable closeable, Throwable cause) {
        AutoCloseableKt.closeFinally(closeable, cause);
    }
}
