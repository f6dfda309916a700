/** Kotlin stdlib stand-in: Function0. */
package app.functions;

import kotlin.jvm.functions.Function0;

public interface Producer extends Function0 {
}
