/** Kotlin stdlib stand-in: Result, boxed. */
package result;

public final class ResultWrapper extends k7.g_2 {
    public ResultWrapper(Object value) {
        super(value);
    }
}
