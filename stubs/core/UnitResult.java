/** Kotlin stdlib stand-in: Unit (the k7.l_2 instance). */
package core;

public final class UnitResult {
    public static final k7.l_2 UNIT = k7.l_2.a;
}
