/** Kotlin stdlib stand-in: Ref.ObjectRef. */
package app.fileread;

public class FileReadResult extends lang.ObjectRef {
}
