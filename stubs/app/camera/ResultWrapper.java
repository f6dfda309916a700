/** Flutter pigeon stand-in: a reply callback wrapping another (kind 1 passes the result on). */
package app.camera;

import kotlin.jvm.functions.Function1;

public class ResultWrapper implements Function1 {
    public final int kind;
    public final Object delegate;

    public ResultWrapper(int kind, Object delegate) {
        this.kind = kind;
        this.delegate = delegate;
    }

    @Override
    public Object invoke(Object result) {
        return ((Function1) delegate).invoke(result);
    }
}
