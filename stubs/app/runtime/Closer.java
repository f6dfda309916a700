/** Kotlin stdlib stand-in: AutoCloseable.closeFinally (also used as a base class and class literal; the other closeFinally names extend it). */
package app.runtime;

import android.database.Cursor;

import kotlin.jdk7.AutoCloseableKt;

public class Closer {
    public static void closeFinally(AutoCloseable closeable, Throwable cause) {
        AutoCloseableKt.closeFinally(closeable, cause);
    }

    public static void closeSuppressed(Cursor cursor, Throwable cause) {
        closeFinally(cursor, cause);
    }
}
