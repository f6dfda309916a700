/** camera_android_camerax stand-in: ResultCompat (hands a Result to a pigeon reply callback as its envelope). */
package app.camera;

import android.util.Log;
import io.flutter.plugin.common.BasicMessageChannel;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class AnalysisResult {
    public static void success(Object value, BasicMessageChannel.Reply callback) {
        callback.reply(Collections.singletonList(value));
    }

    public static void successLong(Long value, BasicMessageChannel.Reply callback) {
        success(value, callback);
    }

    public static void error(Throwable error, BasicMessageChannel.Reply callback) {
        callback.reply(wrapError(error));
    }

    /** pigeon's wrapError for an error that is not the plugin's own FlutterError (the pigeon plugins here share it). */
    public static List<Object> wrapError(Throwable error) {
        return Arrays.asList(error.getClass().getSimpleName(), error.toString(),
                "Cause: " + error.getCause() + ", Stacktrace: " + Log.getStackTraceString(error));
    }

    public static void notifySaved(String path, PathListener listener) {
        listener.invoke(path);
    }

    /** The Result role (kotlin.Result as CallbackSwitch kinds 0-4 and FutureListener see it). */
    public final Object value;
    public final Throwable exception;
    public final boolean isFailure;

    public AnalysisResult(Object value, Throwable exception) {
        this.value = value;
        this.exception = exception;
        this.isFailure = exception != null;
    }
}
