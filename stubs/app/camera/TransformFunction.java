/** CameraX stand-in: a camera step as a future Function (kind 3 its AsyncFunction form, kind 4 its Function form). */
package app.camera;

import androidx.arch.core.util.Function;

public final class TransformFunction implements Function {
    public final Object target;
    public final int kind;

    public TransformFunction(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public Object apply(Object input) throws Exception {
        return ((Function) target).apply(input);
    }
}
