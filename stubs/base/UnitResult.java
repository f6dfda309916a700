/** Kotlin stdlib stand-in: Unit (the k7.l_2 instance); app.lang.UnitResult extends it. */
package base;

public class UnitResult {
    public static final k7.l_2 INSTANCE = k7.l_2.a;
}
