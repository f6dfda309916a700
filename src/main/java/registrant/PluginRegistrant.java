package registrant;

import android.util.Log;

import dev.fluttercommunity.plus.share.SharePlusPlugin;
import io.flutter.embedding.engine.FlutterEngine;

/**
 * Registers with the engine the plugins whose code the app carries (Flutter's generated plugin
 * registrant): the quill native bridge (clipboard), the WebView, in-app purchase, the camera and
 * share (whose result listener reports the chosen share target). A plugin that fails to register
 * is logged and skipped.
 */
public final class PluginRegistrant {
    private static final String TAG = "GeneratedPluginRegistrant";

    private PluginRegistrant() {
    }

    public static void registerWith(FlutterEngine engine) {
        try {
            engine.add(new app.plugin.ClipboardPlugin());
        } catch (Exception e) {
            Log.e(TAG, "Error registering plugin quill_native_bridge_android", e);
        }
        try {
            engine.add(new bridge2.WebViewPlugin());
        } catch (Exception e) {
            Log.e(TAG, "Error registering plugin webview_flutter_android", e);
        }
        try {
            engine.add(new purchases.InAppPurchasePlugin());
        } catch (Exception e) {
            Log.e(TAG, "Error registering plugin in_app_purchase_android", e);
        }
        try {
            engine.add(new app.camera.CameraPlugin());
        } catch (Exception e) {
            Log.e(TAG, "Error registering plugin camera_android_camerax", e);
        }
        try {
            engine.add(new SharePlusPlugin());
        } catch (Exception e) {
            Log.e(TAG, "Error registering plugin share_plus", e);
        }
    }
}
