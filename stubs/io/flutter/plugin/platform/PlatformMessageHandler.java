/** Flutter embedding stand-in: PlatformPlugin's PlatformMessageHandler, serving the SystemChrome calls of "flutter/platform" with the platform plugin (app.runtime.StateHolder). */
package io.flutter.plugin.platform;

import android.app.Activity;
import android.view.View;

import app.channel.SystemChromeStyle;
import app.runtime.StateHolder;
import io.flutter.embedding.engine.systemchannels.PlatformChannel;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.Map;

public class PlatformMessageHandler implements MethodChannel.MethodCallHandler {
    public final StateHolder plugin;
    public final int kind;
    /** The plugin's platform channel; read when Dart asks for system UI changes. */
    public PlatformChannel platformChannel;

    public PlatformMessageHandler(StateHolder plugin, int kind) {
        this.plugin = plugin;
        this.kind = kind;
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        switch (call.method) {
            case "SystemChrome.setSystemUIOverlayStyle":
                plugin.applySystemBarStyle(new SystemChromeStyle((Map<?, ?>) call.arguments));
                result.success(null);
                return;
            case "SystemChrome.restoreSystemUIOverlays":
                plugin.reapply();
                result.success(null);
                return;
            case "SystemChrome.setSystemUIChangeListener": {
                platformChannel = (PlatformChannel) plugin.listenerMap;
                View decorView = ((Activity) plugin.state).getWindow().getDecorView();
                decorView.setOnSystemUiVisibilityChangeListener(new SystemUiVisibilityListener(this, decorView));
                result.success(null);
                return;
            }
            // Flutter's platform channel also serves clipboard, haptic feedback, orientation and
            // other calls; here every other method answers not implemented.
            default:
                result.notImplemented();
        }
    }
}
