package app.bridge;

/**
 * The detail lives in its own field, so getMessage() returns null.
 */
public final class TtsException extends RuntimeException {
    public final String detail;
    // The AnkiDroid transfer code reads the same detail as its status / code.
    public final String status;
    public final String code;

    public TtsException(String detail) {
        this.detail = detail;
        this.status = detail;
        this.code = detail;
    }
}
