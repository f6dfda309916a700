/** Flutter embedding stand-in: PlatformPlugin's PlatformMessageHandler (kind 1), serving the SystemChrome calls of "flutter/platform" with the platform plugin (app.runtime.StateHolder). */
package io.flutter.plugin.platform;

import android.app.Activity;
import android.support.v4.media.session.s_2;
import android.view.View;

import app.channel.SystemChromeStyle;
import app.runtime.StateHolder;

import java.util.Map;

public class n_2 implements w6.n_2 {
    public final StateHolder a;
    public final int kind;
    /** The plugin's platform channel; read when Dart asks for system UI changes. */
    public s_2 s;

    public n_2(StateHolder plugin, int kind) {
        this.a = plugin;
        this.kind = kind;
    }

    @Override
    public void f(v6.k_2 call, v6.l_2 result) {
        switch (call.q) {
            case "SystemChrome.setSystemUIOverlayStyle":
                a.applySystemBarStyle(new SystemChromeStyle((Map<?, ?>) call.r));
                result.c(null);
                return;
            case "SystemChrome.restoreSystemUIOverlays":
                a.reapply();
                result.c(null);
                return;
            case "SystemChrome.setSystemUIChangeListener": {
                s = (s_2) a.listenerMap;
                View decorView = ((Activity) a.state).getWindow().getDecorView();
                decorView.setOnSystemUiVisibilityChangeListener(new e_2(this, decorView));
                result.c(null);
                return;
            }
            default:
                result.a();
        }
    }
}
