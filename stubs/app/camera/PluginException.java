/** camera_android_camerax stand-in: the pigeon error (code, message, details) a host API call throws. */
package app.camera;

public class PluginException extends RuntimeException {
    public final String code;
    public final String message;
    public final Object details;

    public PluginException(String code, String message, Object details) {
        super(message);
        this.code = code;
        this.message = message;
        this.details = details;
    }
}
