/** Kotlin stdlib stand-in: Result.Failure. */
package core;

import java.io.Serializable;

public class ErrorResult implements Serializable {
    public final Throwable exception;

    public ErrorResult(Throwable exception) {
        this.exception = exception;
    }
}
