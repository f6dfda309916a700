/** Kotlin stdlib stand-in: Ref.BooleanRef (callers read it as lang.ProbeState). */
package z7;

public final class l_2 extends lang.ProbeState {
}
