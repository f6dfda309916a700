/** Kotlin stdlib stand-in: Ref.ObjectRef. */
package util;

public final class FileReadResult extends lang.ObjectRef {
}
