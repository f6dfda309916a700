/** Kotlin stdlib stand-in: require/check/error throw helpers; the instance form holds a Function1 and a kind. */
package androidx.lifecycle;

import kotlin.jvm.functions.Function1;

public final class u_2 {
    public final Function1 function;
    public final int kind;

    public u_2(Function1 function, int kind) {
        this.function = function;
        this.kind = kind;
    }

    /** require failed: IllegalArgumentException */
    public static void o(String message) {
        throw new IllegalArgumentException(message);
    }

    /** check failed / error(): IllegalStateException */
    public static void q(String message) {
        throw new IllegalStateException(message);
    }

    /** unreachable branch */
    public static void a() {
        throw new AssertionError();
    }
}
