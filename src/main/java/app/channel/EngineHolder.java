package app.channel;

import android.os.Handler;
import android.os.Looper;

import app.bridge.NativeMethodHandler;

/**
 * The print bridge: serves "printToPdf" (NativeMethodHandler kind 6) on "nurviewer/print" for the
 * web views of its engine; mainHandler is the main-thread handler the print jobs run on.
 */
public final class EngineHolder {
    public final Object engine;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public EngineHolder(m6.c_2 engine) {
        this.engine = engine;
        new w6.i_2((w6.f_2) engine.b_2.u, "nurviewer/print", 1).b(new NativeMethodHandler(this, 6));
    }
}
