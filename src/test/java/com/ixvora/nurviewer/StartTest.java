package com.ixvora.nurviewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.TreeSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppHarness {
    @Test
    public void mainActivityBuildsEveryChannelAndRegistersThePlugins() throws Exception {
        start(null);
        TreeSet<String> channels = new TreeSet<>(messenger.handlers.keySet());
        for (String name : Arrays.asList("background_media", "updates", "compat", "auth_link", "process_text",
                "app_locale", "workspace_actions", "ankidroid", "speech", "documents", "open_files", "folders",
                "security", "tools", "billing", "render", "audio", "print", "device_key")) {
            assertTrue(name, channels.contains("nurviewer/" + name));
        }
        for (String name : Arrays.asList("flutter/platform", "flutter/platform_views_2", "flutter/localization",
                "flutter/processtext", "flutter/spellcheck", "flutter/sensitivecontent", "flutter/textinput",
                "dev.flutter.pigeon.quill_native_bridge_android.QuillNativeBridgeApi.getClipboardHtml",
                "dev.flutter.pigeon.webview_flutter_android.WebViewClient.pigeon_defaultConstructor",
                "dev.flutter.pigeon.camera_android_camerax.ProcessCameraProvider.getInstance",
                "dev.flutter.pigeon.in_app_purchase_android.InAppPurchaseApi.startConnection", "dev.fluttercommunity.plus/share")) {
            assertTrue(name, channels.contains(name));
        }
        assertEquals(5, activity.P.engine.pluginRegistry.plugins.size());
        assertTrue(call("tools", "nativeLibraryDir", null).implemented);
    }
}
