/** Kotlin stand-in: a Kotlin function handed on where an androidx.arch.core Function is expected (TransformStep calls it); kind is not read. */
package functions;

import kotlin.jvm.functions.Function1;

public final class FunctionAdapter {
    public final Function1 function;
    public final int kind;

    public FunctionAdapter(Function1 function, int kind) {
        this.function = function;
        this.kind = kind;
    }
}
