/** Flutter embedding stand-in: PlatformPlugin's PlatformMessageHandler (kind 1), serving the SystemChrome calls of "flutter/platform" with the platform plugin (app.runtime.StateHolder). */
package io.flutter.plugin.platform;

import android.app.Activity;
import android.support.v4.media.session.s_2;
import android.view.View;

import app.channel.SystemChromeStyle;
import app.runtime.StateHolder;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.Map;

public class n_2 implements MethodChannel.MethodCallHandler {
    public final StateHolder a;
    public final int kind;
    /** The plugin's platform channel; read when Dart asks for system UI changes. */
    public s_2 s;

    public n_2(StateHolder plugin, int kind) {
        this.a = plugin;
        this.kind = kind;
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        switch (call.method) {
            case "SystemChrome.setSystemUIOverlayStyle":
                a.applySystemBarStyle(new SystemChromeStyle((Map<?, ?>) call.arguments));
                result.success(null);
                return;
            case "SystemChrome.restoreSystemUIOverlays":
                a.reapply();
                result.success(null);
                return;
            case "SystemChrome.setSystemUIChangeListener": {
                s = (s_2) a.listenerMap;
                View decorView = ((Activity) a.state).getWindow().getDecorView();
                decorView.setOnSystemUiVisibilityChangeListener(new e_2(this, decorView));
                result.success(null);
                return;
            }
            default:
                result.notImplemented();
        }
    }
}
