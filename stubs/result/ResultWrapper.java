/** Kotlin stdlib stand-in: Result, boxed (value is the result or a kotlin.Result.Failure). */
package result;

public final class ResultWrapper {
    public final Object value;

    public ResultWrapper(Object value) {
        this.value = value;
    }
}
