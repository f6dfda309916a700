/** Kotlin stdlib stand-in: a Result as Java reads it (isFailure, error, value), from a boxed Result. */
package bridge2;

import result.ResultWrapper;

public final class CallResult {
    public final boolean isFailure;
    public final Throwable error;
    public final Object value;

    public CallResult(ResultWrapper result) {
        this.error = core.ResultUtils.exceptionOrNull(result.value);
        this.isFailure = this.error != null;
        this.value = this.isFailure ? null : result.value;
    }
}
