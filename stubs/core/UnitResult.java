/** Kotlin stdlib stand-in: Unit (the k7.l_2 instance). */
package core;

import kotlin.Unit;

public final class UnitResult {
    public static final Unit UNIT = Unit.INSTANCE;
}
