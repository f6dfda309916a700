/** Kotlin stdlib stand-in: Unit (see base.UnitResult). */
package app.lang;

public final class UnitResult extends base.UnitResult {
}
