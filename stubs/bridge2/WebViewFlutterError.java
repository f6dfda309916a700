/** webview_flutter stand-in: AndroidWebKitError (code, message, details). */
package bridge2;

public class WebViewFlutterError extends RuntimeException {
    public final String code;
    public final Object details;

    public WebViewFlutterError(String code, String message, Object details) {
        super(message);
        this.code = code;
        this.details = details;
    }

    /** The message as a field, as the pigeon reply code reads it. */
    public final String message = getMessage();
}
