/*
 * Checks the app's start-up wiring and the console that plays a Dart script against it. The first
 * test starts MainActivity and checks for a handler on every app channel under "nurviewer/" and on
 * each listed Flutter and plugin channel, for exactly five registered plugins, and for an answer
 * to a tools call. The second test pipes a script through System.in into DartConsole.play,
 * captures System.out, and looks for fragments of the printed output.
 */
package com.ixvora.nurviewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixvora.nurviewer.start.DartConsole;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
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
        // An exact count, so adding or removing a plugin changes it.
        assertEquals(5, activity.flutterFragment.engine.pluginRegistry.plugins.size());
        // implemented is false when no handler answers, so this shows the tools channel handles a
        // real method.
        assertTrue(call("tools", "nativeLibraryDir", null).implemented);
    }

    @Test
    public void consolePlaysAPipedScriptToItsEnd() throws Exception {
        // Written with ' for ".
        String script = String.join("\n",
                "nurviewer/process_text takePending",
                "launch {'action':'android.intent.action.PROCESS_TEXT','type':'text/plain','extras':{'android.intent.extra.PROCESS_TEXT':'hello'}}",
                "nurviewer/speech queue {'runs':[{'text':'One','lang':'en-US','piece':0},{'text':'Two','lang':'en-US','piece':1}],'page':'p1'}",
                "wait 2000",
                "message dev.flutter.pigeon.quill_native_bridge_android.QuillNativeBridgeApi.copyHtmlToClipboard ['<b>hi</b>']",
                "message dev.flutter.pigeon.quill_native_bridge_android.QuillNativeBridgeApi.getClipboardHtml []",
                "nurviewer/documents pick {'multiple':false}",
                "result last CANCELED",
                "nurviewer/no_such method").replace('\'', '"');
        // Both streams are saved so the finally block restores them even if play throws, so later
        // tests in the same JVM keep the real console.
        PrintStream out = System.out;
        InputStream in = System.in;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // When the piped script runs out, the console's reader thread sees end of input and play
        // returns.
        System.setIn(new ByteArrayInputStream(script.getBytes("UTF-8")));
        System.setOut(new PrintStream(printed, true, "UTF-8"));
        try {
            new DartConsole().play();
        } finally {
            System.setOut(out);
            System.setIn(in);
        }
        String shown = printed.toString("UTF-8");
        // The fragments show the pending process-text reply, the lookup the app sends after the
        // launch, the second run playing after the 2000 ms wait, the clipboard round trip, the
        // document picker started for result 7301 and answered [] after the cancel, and an unknown
        // channel reported as not implemented.
        for (String line : Arrays.asList("-> nurviewer/process_text takePending: null\n",
                "<- nurviewer/process_text lookup {", "\"text\":\"hello\"}\n",
                "\"status\":\"playing\",\"piece\":1}\n",
                "QuillNativeBridgeApi.getClipboardHtml: <b>hi</b>\n",
                "<< start {\"action\":\"android.intent.action.OPEN_DOCUMENT\"", "for result 7301\n",
                "-> nurviewer/documents pick: []\n",
                "-> nurviewer/no_such method: not implemented\n")) {
            assertTrue(shown, shown.contains(line));
        }
    }
}
