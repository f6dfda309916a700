/** Kotlin stdlib stand-in: Unit (the k7.l_2 instance); app.lang.UnitResult extends it. */
package base;

import kotlin.Unit;

public class UnitResult {
    public static final Unit INSTANCE = Unit.INSTANCE;
}
