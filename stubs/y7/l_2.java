/** Kotlin stdlib stand-in: Function1 (f is invoke). It is a real kotlin Function1, so it can go to the stdlib. */
package y7;

import kotlin.jvm.functions.Function1;

public interface l_2 extends Function1 {
    Object f(Object p);

    @Override
    default Object invoke(Object p) {
        return f(p);
    }
}
