/** camera_android_camerax stand-in: logs a failure a Dart callback reported. */
package app.camera;

import android.util.Log;

public final class CrashReporter {
    public static void report(String method, Throwable error) {
        Log.e("CameraXProxyApi", method + ": " + error.getClass().getSimpleName() + ", Message: "
                + error.getMessage() + ", Stacktrace: " + Log.getStackTraceString(error));
    }
}
