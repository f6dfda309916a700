package app.bridge;

/**
 * The status lives in its own field, so getMessage() returns null.
 */
public final class TtsException extends RuntimeException {
    public final String status;

    public TtsException(String status) {
        this.status = status;
    }
}
