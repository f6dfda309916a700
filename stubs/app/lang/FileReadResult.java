/** Kotlin stdlib stand-in: Ref.ObjectRef (an app.fileread.FileReadResult, which dispatch3 kind 24 casts to). */
package app.lang;

public final class FileReadResult extends app.fileread.FileReadResult {
}
