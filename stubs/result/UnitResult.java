/** Kotlin stdlib stand-in: Unit (the k7.l_2 instance). */
package result;

import kotlin.Unit;

public final class UnitResult {
    public static final Unit INSTANCE = Unit.INSTANCE;
}
