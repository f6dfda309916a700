/** Merged stand-in: kotlinx.coroutines MutexImpl's lockWithoutOwner (no coroutine runtime is here, so it fails plainly). Other roles add their members. */
package app.folders;

import io.flutter.plugin.common.MessageCodec;

public class InstanceContext {
    public static Object lockWithoutOwner(InstanceContext mutex, Object continuation) {
        throw new UnsupportedOperationException("Coroutines are not available here");
    }

    /** The webview pigeon registrar role: the codec its channels use. */
    public MessageCodec getCodec() {
        return new unnamed.DefaultCodec(8);
    }

    /** The role DeferredTask's default kind calls (library unknown; nothing here reaches it). */
    public void register(keys.ContextKey key, keys.ContextKey otherKey, values.ContextValue value, values.ContextValue otherValue, java.util.Map.Entry entry) {
    }

    /** The webview pigeon registrar role: logs an error a Dart callback reported. */
    public static void reportError(Throwable error) {
        android.util.Log.e("PigeonProxyApiRegistrar", error.getClass().getSimpleName() + ", Message: " + error.getMessage()
                + ", Stacktrace: " + android.util.Log.getStackTraceString(error));
    }
}
