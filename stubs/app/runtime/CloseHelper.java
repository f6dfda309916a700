/** Kotlin stdlib stand-in: Closeable.closeFinally. */
package app.runtime;

public final class CloseHelper extends Closer {
}
