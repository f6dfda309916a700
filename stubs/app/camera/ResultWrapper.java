/** Flutter pigeon stand-in: a reply callback wrapping another (kind 1 passes the result on). */
package app.camera;

public class ResultWrapper implements y7.l_2 {
    public final int kind;
    public final Object delegate;

    public ResultWrapper(int kind, Object delegate) {
        this.kind = kind;
        this.delegate = delegate;
    }

    @Override
    public Object f(Object result) {
        return ((y7.l_2) delegate).f(result);
    }
}
