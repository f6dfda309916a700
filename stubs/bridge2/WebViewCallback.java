/** Throw helpers stand-in (the reflective lifecycle callback failures). */
package bridge2;

import io.flutter.plugin.common.BasicMessageChannel;
import kotlin.jvm.functions.Function1;

public final class WebViewCallback implements BasicMessageChannel.Reply {
    public static void logException(Throwable cause) {
        throw new RuntimeException(cause);
    }

    public static void warn(String message, Throwable cause) {
        throw new RuntimeException(message, cause);
    }

    /** A switch branch that cannot be reached (Guava's AssertionError). */
    public static void unreachable() {
        throw new AssertionError();
    }

    // webview_flutter: the reply of a pigeon call to Dart (kind 0 onReceivedClientCertRequest, 1 requestLoading).
    public Function1 callback;
    public int kind;

    public WebViewCallback(Function1 callback, int kind) {
        this.callback = callback;
        this.kind = kind;
    }

    /** A reply list of more than one element is an error (code, message, details); a null reply means the channel is not set up. */
    @Override
    public void reply(Object reply) {
        Object result;
        if (reply instanceof java.util.List && ((java.util.List) reply).size() > 1) {
            java.util.List error = (java.util.List) reply;
            result = new WebViewFlutterError((String) error.get(0), (String) error.get(1), error.get(2));
        } else if (reply == null) {
            result = new WebViewFlutterError("channel-error", "Unable to establish connection on channel.", "");
        } else {
            result = null;
        }
        callback.invoke(result);
    }

    /** CameraX: a callback set after the audio source started. */
    public static void report(String message) {
        throw new AssertionError(message);
    }

    /** Kotlin error(): IllegalStateException. */
    public static void stateError(String message) {
        throw new IllegalStateException(message);
    }

    /** Kotlin require failure: IllegalArgumentException. */
    public static void argumentError(String message) {
        throw new IllegalArgumentException(message);
    }
}
