/**
 * CameraX stand-in: Futures.transform's step (kind 4): the wrapped Function's value (a
 * functions.FunctionAdapter holds a Kotlin function instead) as a done future.
 */
package androidx.camera.core.impl.utils.futures;

import androidx.arch.core.util.Function;
import functions.FunctionAdapter;

public final class TransformStep implements Function {
    public final Object function;
    public final int kind;

    public TransformStep(Object function, int kind) {
        this.function = function;
        this.kind = kind;
    }

    @Override
    public Object apply(Object input) throws Exception {
        Object value = function instanceof FunctionAdapter
                ? ((FunctionAdapter) function).function.invoke(input)
                : ((Function) function).apply(input);
        return Futures.immediateFuture(value);
    }
}
