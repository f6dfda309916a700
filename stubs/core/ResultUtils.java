/** Kotlin stdlib stand-in: Result.exceptionOrNull (on the unboxed value). */
package core;

public final class ResultUtils {
    public static Throwable exceptionOrNull(Object result) {
        return result instanceof ErrorResult ? ((ErrorResult) result).exception : null;
    }
}
