/** Kotlin stdlib stand-in: Result.Failure. */
package app.result;

public final class ErrorResult extends core.ErrorResult {
    public ErrorResult(Throwable exception) {
        super(exception);
    }
}
