/*
 * Carries an error code, a message and optional details as a Throwable whose getMessage returns
 * the stored message field.
 */
package bridge;

public final class BridgeException extends Throwable {
  public final String code;
  public final String message;
  public final Object details;

  public BridgeException(String code, String message, Object details) {
    this.code = code;
    this.message = message;
    this.details = details;
  }

  @Override
  public final String getMessage() {
    return message;
  }
}
