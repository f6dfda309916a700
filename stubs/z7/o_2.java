/** Kotlin stdlib stand-in: Ref.ObjectRef (callers read it as lang.FileReadResult). */
package z7;

public final class o_2 extends lang.FileReadResult {
}
