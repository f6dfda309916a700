/** Kotlin stdlib stand-in: coerceIn. */
package app.util;

public final class Clamp extends util.Clamp {
}
