package com.ixvora.nurviewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.ixvora.nurviewer.start.DartSide;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The plugins the plugin registrant registers: quill clipboard, webview pieces, share result, in-app purchase callback, camera. */
@RunWith(RobolectricTestRunner.class)
public class PluginsTest extends AppHarness {
    private static final String QUILL = "dev.flutter.pigeon.quill_native_bridge_android.QuillNativeBridgeApi.";
    private static final String CAMERA = "dev.flutter.pigeon.camera_android_camerax.ProcessCameraProvider.";

    @Before
    public void start() {
        start(null);
    }

    /** Sends a pigeon message from Dart and waits for its reply list. */
    private List<?> pigeon(String channel, Object... args) throws Exception {
        return reply(dispatch(channel, Arrays.asList(args)));
    }

    @Test
    public void quillClipboardCopiesHtmlAndImages() throws Exception {
        assertEquals(Collections.singletonList(null), pigeon(QUILL + "getClipboardHtml"));
        assertEquals(Collections.singletonList(null), pigeon(QUILL + "copyHtmlToClipboard", "<b>hi</b>"));
        assertEquals(Collections.singletonList("<b>hi</b>"), pigeon(QUILL + "getClipboardHtml"));
        // A message its handler cannot read (a method call, not a pigeon list) gets the engine's empty reply.
        List<Object> replies = new ArrayList<>();
        messenger.dispatch(QUILL + "copyHtmlToClipboard", new v6.k_2("copyHtmlToClipboard", "<i>"), replies::add);
        assertEquals(Collections.singletonList(null), replies);

        assertEquals(Collections.singletonList(null), pigeon(QUILL + "copyImageToClipboard", (Object) png(4, 3)));
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData.Item item = clipboard.getPrimaryClip().getItemAt(0);
        assertEquals("com.ixvora.nurviewer.fileprovider", item.getUri().getAuthority());
        assertTrue(item.getUri().getPath().endsWith("/temp_clipboard_image.png"));
        byte[] copied = java.nio.file.Files.readAllBytes(new File(activity.getCacheDir(), "temp_clipboard_image.png").toPath());
        Bitmap image = android.graphics.BitmapFactory.decodeByteArray(copied, 0, copied.length);
        assertEquals(4, image.getWidth());
        assertEquals(3, image.getHeight());
        // An image clip carries no HTML.
        assertEquals(Collections.singletonList(null), pigeon(QUILL + "getClipboardHtml"));
    }

    @Test
    public void quillClipboardReportsTheMethodsItLacks() throws Exception {
        List<?> reply = pigeon(QUILL + "getClipboardImage");
        assertEquals(3, reply.size());
        assertEquals("UnsupportedOperationException", reply.get(0));
    }

    @Test
    public void webViewPiecesRegisterTheirInstances() throws Exception {
        bridge2.WebViewPlugin plugin = (bridge2.WebViewPlugin) activity.P.engine.pluginRegistry.plugins.get(bridge2.WebViewPlugin.class);
        app.camera.InstanceRegistry instances = (app.camera.InstanceRegistry) plugin.apis.instances;
        String webview = "dev.flutter.pigeon.webview_flutter_android.";
        assertEquals(Collections.singletonList(null), pigeon(webview + "WebStorage.instance", 1L));
        assertTrue(instances.getInstance(1) instanceof android.webkit.WebStorage);
        assertEquals(Collections.singletonList(null), pigeon(webview + "WebViewClient.pigeon_defaultConstructor", 2L));
        assertTrue(instances.getInstance(2) instanceof android.webkit.WebViewClient);
    }

    @Test
    public void shareResultReportsTheChosenTargetOnce() throws Exception {
        share.ShareResultListener share = null;
        for (w6.q_2 listener : activity.P.engine.resultListeners) {
            if (listener instanceof share.ShareResultListener) {
                share = (share.ShareResultListener) listener;
            }
        }
        List<Object> answers = new ArrayList<>();
        assertTrue(share.setCallback(new w6.i_2.Reply(answers::add)));
        // A second share while the first is pending is refused.
        List<Object> refused = new ArrayList<>();
        assertFalse(share.setCallback(new w6.i_2.Reply(refused::add)));
        assertEquals("Share callback error", ((List<?>) refused.get(0)).get(0));
        // The chooser tells the share receiver which target the user picked, then the share activity returns.
        Intent chosen = new Intent().putExtra(Intent.EXTRA_CHOSEN_COMPONENT, new ComponentName("com.example.mail", "com.example.mail.Compose"));
        new dev.fluttercommunity.plus.share.SharePlusPendingIntent().onReceive(activity, chosen);
        shadowOf(activity).callOnActivityResult(22643, Activity.RESULT_OK, null);
        shadowOf(activity).callOnActivityResult(22643, Activity.RESULT_OK, null);
        assertEquals(Collections.singletonList(Collections.singletonList("com.example.mail/com.example.mail.Compose")), answers);
    }

    @Test
    public void inAppPurchaseUpdatesReachDart() throws Exception {
        purchases.InAppPurchasePlugin plugin = (purchases.InAppPurchasePlugin) activity.P.engine.pluginRegistry.plugins.get(purchases.InAppPurchasePlugin.class);
        plugin.onPurchases(billing.override.BillingResult.newBuilder().build(), new ArrayList<>());
        DartSide.Call call = dart.await("onPurchasesUpdated", 5000);
        assertNotNull(call);
        assertEquals("dev.flutter.pigeon.in_app_purchase_android.InAppPurchaseCallbackApi.onPurchasesUpdated", call.channel);
    }

    @Test
    public void cameraProviderStartsWithNoCameras() throws Exception {
        List<?> instance = pigeon(CAMERA + "getInstance");
        assertEquals(1, instance.size());
        Object provider = instance.get(0);
        assertNotNull(provider);
        assertSame(provider, pigeon(CAMERA + "getInstance").get(0));
        assertEquals(Collections.singletonList(Collections.emptyList()), pigeon(CAMERA + "getAvailableCameraInfos", provider));
        List<?> bound = pigeon(CAMERA + "bindToLifecycle", provider, new i0.u_2(), Collections.emptyList());
        assertEquals("IllegalArgumentException", bound.get(0));
        assertEquals(Collections.singletonList(false), pigeon(CAMERA + "isBound", provider, new plugin.util.f2_2()));
        assertEquals(Collections.singletonList(null), pigeon(CAMERA + "unbindAll", provider));
    }
}
