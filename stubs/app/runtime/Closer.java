/** Kotlin stdlib stand-in: Closeable.closeFinally (also used as a base class and class literal). */
package app.runtime;

import android.database.Cursor;

import java.io.Closeable;

import kotlin.io.CloseableKt;

public class Closer {
    public static void closeFinally(Closeable closeable, Throwable cause) {
        CloseableKt.closeFinally(closeable, cause);
    }

    public static void closeSuppressed(Cursor cursor, Throwable cause) {
        CloseableKt.closeFinally(cursor, cause);
    }
}
