/** Kotlin stdlib stand-in: Result.exceptionOrNull (on the unboxed value). */
package core;

import kotlin.Result;

public final class ResultUtils {
    public static Throwable exceptionOrNull(Object result) {
        return result instanceof Result.Failure ? ((Result.Failure) result).exception : null;
    }
}
