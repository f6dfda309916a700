/**
 * Kotlin stdlib stand-in: Function1 under the names apply/invoke/f. An implementer overrides any
 * one of the three; the defaults run in a ring f -> apply -> invoke -> f, so each reaches it.
 */
package app.functions;

import kotlin.jvm.functions.Function1;

public interface Function extends Function1 {
    default Object apply(Object p) {
        return invoke(p);
    }

    @Override
    default Object invoke(Object p) {
        return apply(p);
    }
}
