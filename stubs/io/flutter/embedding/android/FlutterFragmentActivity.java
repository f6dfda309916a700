// Flutter embedding stand-in: FlutterFragmentActivity.
package io.flutter.embedding.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.embedding.engine.systemchannels.PlatformChannel;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.PluginRegistry;
import io.flutter.plugin.editing.TextInputMethodHandler;
import io.flutter.plugin.editing.TextInputPlugin;

/**
 * Flutter embedding stand-in: FlutterFragmentActivity. On create it takes the engine the host
 * provides or makes one, puts it in a Flutter fragment, lets the host configure it and
 * forwards activity results to the listeners plugins added to the engine.
 */
public class FlutterFragmentActivity extends Activity implements app.activity.HostActivity {
    public FlutterFragment flutterFragment;
    /** The platform plugin (system chrome on "flutter/platform"). */
    public app.runtime.StateHolder platformPlugin;
    private final FragmentManager fragments = new FragmentManager();

    public FragmentManager getSupportFragmentManager() {
        return fragments;
    }

    /**
     * Empty in this stub, whereas FlutterFragmentActivity registers the generated plugins here
     * unless the engine was injected.
     */
    public void configureFlutterEngine(FlutterEngine engine) {
    }

    /** Null makes the fragment create its own engine. */
    public FlutterEngine provideFlutterEngine(Context context) {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FlutterFragment fragment = new FlutterFragment();
        FlutterEngine engine = provideFlutterEngine(this);
        fragment.delegate.isFlutterEngineFromHost = engine != null;
        fragment.engine = engine != null ? engine : new FlutterEngine(this);
        flutterFragment = fragment;
        fragments.byTag.put("flutter_fragment", fragment);
        FlutterView view = new FlutterView(this);
        setContentView(view);
        FlutterEngine attached = fragment.engine;
        attached.sensitiveContent.target = new sensitive.ContentSensitivity(view);
        attached.processText.secondary = attached.activity = new ActivityPluginBinding(this, attached.resultListeners);
        app.channel.TextInputBridge textInput = new app.channel.TextInputBridge();
        textInput.handler = new TextInputMethodHandler(new TextInputPlugin(view));
        new MethodChannel(attached.dartExecutor.binaryMessenger, "flutter/textinput", 1)
                .setMethodCallHandler(new app.channel.PlatformChannelHandler(textInput, 4));
        platformPlugin = new app.runtime.StateHolder(this,
                new PlatformChannel(fragment.engine.dartExecutor.binaryMessenger), null);
        configureFlutterEngine(fragment.engine);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Flutter calls super first and then offers the result to every listener; this stub stops
        // at the first listener returning true and calls super only if none does.
        if (flutterFragment != null) {
            for (PluginRegistry.ActivityResultListener listener : new java.util.ArrayList<>(flutterFragment.engine.resultListeners)) {
                if (listener.onActivityResult(requestCode, resultCode, data)) {
                    return;
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
