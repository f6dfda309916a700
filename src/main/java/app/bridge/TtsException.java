package app.bridge;

/**
 * The detail lives in its own field, so getMessage() returns null.
 */
public final class TtsException extends RuntimeException {
    public final String detail;

    public TtsException(String str) {
        this.detail = str;
    }
}
