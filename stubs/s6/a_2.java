/** Flutter embedding stand-in: FlutterPluginBinding. */
package s6;

import android.content.Context;

public class a_2 {
    public final Context context;
    public final m6.c_2 engine;

    public a_2(Context context, m6.c_2 engine) {
        this.context = context;
        this.engine = engine;
    }

    public Context getApplicationContext() {
        return context;
    }

    public w6.f_2 getBinaryMessenger() {
        return (w6.f_2) engine.b_2.u;
    }
}
