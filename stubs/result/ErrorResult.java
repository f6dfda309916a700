/** Kotlin stdlib stand-in: Result.Failure. */
package result;

public final class ErrorResult extends core.ErrorResult {
    public ErrorResult(Throwable exception) {
        super(exception);
    }
}
