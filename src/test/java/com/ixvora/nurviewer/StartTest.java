package com.ixvora.nurviewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixvora.nurviewer.start.DartSide;
import com.ixvora.nurviewer.start.StandIns;

import java.util.Arrays;
import java.util.TreeSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import plugin.util.a2_2;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void mainActivityBuildsEveryChannelAndRegistersThePlugins() throws Exception {
        StandIns.install();
        DartSide dart = new DartSide();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        a2_2 messenger = (a2_2) activity.P.engine.b_2.u;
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
                "dev.flutter.pigeon.camera_android_camerax.ProcessCameraProvider.getInstance")) {
            assertTrue(name, channels.contains(name));
        }
        assertEquals(4, activity.P.engine.pluginRegistry.plugins.size());
        assertTrue(dart.call(messenger, "nurviewer/tools", "nativeLibraryDir", null, 5000).implemented);
    }
}
