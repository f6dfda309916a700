/** Flutter embedding stand-in: FlutterPlugin, and the binding it gets when attached to an engine. */
package io.flutter.embedding.engine.plugins;

import android.content.Context;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.BinaryMessenger;

/**
 * Flutter's binding returns the messenger it was given; this one reads the engine executor's
 * messenger.
 */
public interface FlutterPlugin {
    void onAttachedToEngine(FlutterPluginBinding binding);

    void onDetachedFromEngine(FlutterPluginBinding binding);

    class FlutterPluginBinding {
        public final Context context;
        public final FlutterEngine engine;

        public FlutterPluginBinding(Context context, FlutterEngine engine) {
            this.context = context;
            this.engine = engine;
        }

        public Context getApplicationContext() {
            return context;
        }

        public BinaryMessenger getBinaryMessenger() {
            return engine.dartExecutor.binaryMessenger;
        }
    }
}
