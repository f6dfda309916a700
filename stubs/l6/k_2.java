// Flutter embedding stand-in: FlutterFragmentActivity.
package l6;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.HashMap;

/**
 * Flutter embedding stand-in: FlutterFragmentActivity. On create it takes the engine the host
 * provides (j) or makes one, puts it in a Flutter fragment, lets the host configure it (d) and
 * forwards activity results to the listeners plugins added to the engine.
 */
public class k_2 extends Activity implements app.activity.HostActivity {
    /** The fragment manager's part used here: fragments by tag. */
    public static class Fragments {
        public final HashMap<String, Object> byTag = new HashMap<>();

        public Object C(String tag) {
            return byTag.get(tag);
        }
    }

    public j_2 P;
    /** The platform plugin (system chrome on "flutter/platform"). */
    public app.runtime.StateHolder platformPlugin;
    private final Fragments fragments = new Fragments();

    public Fragments p() {
        return fragments;
    }

    /** configureFlutterEngine */
    public void d(m6.c_2 engine) {
    }

    /** provideFlutterEngine; null makes the fragment create its own engine. */
    public m6.c_2 j(Context context) {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        j_2 fragment = new j_2();
        m6.c_2 engine = j(this);
        fragment.k0.g = engine != null;
        fragment.engine = engine != null ? engine : new m6.c_2(this);
        P = fragment;
        fragments.byTag.put("flutter_fragment", fragment);
        ui.HostView view = new ui.HostView(this);
        setContentView(view);
        m6.c_2 attached = fragment.engine;
        attached.sensitiveContent.target = new sensitive.ContentSensitivity(view);
        attached.processText.secondary = attached.activity = new binding.ActivityBinding(this, attached.resultListeners);
        app.channel.TextInputBridge textInput = new app.channel.TextInputBridge();
        textInput.handler = new io.flutter.plugin.editing.i_2(new io.flutter.plugin.editing.j_2(view));
        new w6.i_2((w6.f_2) attached.b_2.u, "flutter/textinput", 1)
                .b(new app.channel.PlatformChannelHandler(textInput, 4));
        platformPlugin = new app.runtime.StateHolder(this,
                new android.support.v4.media.session.s_2((w6.f_2) fragment.engine.b_2.u), null);
        d(fragment.engine);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (P != null) {
            for (w6.q_2 listener : new java.util.ArrayList<>(P.engine.resultListeners)) {
                if (listener.a(requestCode, resultCode, data)) {
                    return;
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
