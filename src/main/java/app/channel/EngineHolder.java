package app.channel;

import android.os.Handler;
import android.os.Looper;

import app.bridge.NativeMethodHandler;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodChannel;

/**
 * The print bridge: serves "printToPdf" (NativeMethodHandler kind 6) on "nurviewer/print" for the
 * web views of its engine; mainHandler is the main-thread handler the print jobs run on.
 */
public final class EngineHolder {
    public final Object engine;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public EngineHolder(FlutterEngine engine) {
        this.engine = engine;
        new MethodChannel(engine.dartExecutor.binaryMessenger, "nurviewer/print", 1).setMethodCallHandler(new NativeMethodHandler(this, 6));
    }
}
