/**
 * CameraX stand-in: Futures.transform's step (kind 4): the wrapped Function's value (a
 * functions.FunctionAdapter holds a Kotlin function instead) as a done future.
 */
package r0;

import functions.FunctionAdapter;

public final class f_2 implements t0.Function {
    public final Object function;
    public final int kind;

    public f_2(Object function, int kind) {
        this.function = function;
        this.kind = kind;
    }

    @Override
    public Object apply(Object input) throws Exception {
        Object value = function instanceof FunctionAdapter
                ? ((FunctionAdapter) function).function.invoke(input)
                : ((t0.Function) function).apply(input);
        return t0.f_2.immediateFuture(value);
    }
}
