/*
 * Robolectric tests that drive the app's registered plugins the way Dart would, covering the
 * rich-text clipboard, the web view, share, in-app purchase and camera. Each test sends a message
 * through the harness messenger and asserts the encoded reply list. Where native code calls back
 * into Dart, the test reads those calls from the harness's DartSide recorder with dart.await, and
 * preloads Dart's answers in dart.answers. Tests resolve the numeric identifiers Dart uses to
 * native objects by reaching into each plugin's instance registry inside the running engine.
 */
package com.ixvora.nurviewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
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
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.android.billingclient.api.BillingClient;

import com.ixvora.nurviewer.start.DartSide;
import com.ixvora.nurviewer.start.SystemChooser;
import io.flutter.plugin.common.MethodCall;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** The plugins the plugin registrant registers: quill clipboard, web view, share, in-app purchase, camera. */
@RunWith(RobolectricTestRunner.class)
public class PluginsTest extends AppHarness {
    /**
     * Each pigeon prefix has the method appended, as "Class.method", to form the full channel name
     * for that one call.
     */
    private static final String QUILL = "dev.flutter.pigeon.quill_native_bridge_android.QuillNativeBridgeApi.";
    private static final String CAMERA = "dev.flutter.pigeon.camera_android_camerax.";
    private static final String WEBVIEW = "dev.flutter.pigeon.webview_flutter_android.";
    private static final String PURCHASE = "dev.flutter.pigeon.in_app_purchase_android.InAppPurchaseApi.";
    /**
     * The share plugin uses a single method channel that carries method calls, so this name is
     * dispatched whole and never gets a method suffix.
     */
    private static final String SHARE = "dev.fluttercommunity.plus/share";
    /** A pigeon reply of no value. */
    private static final List<?> NONE = Collections.singletonList(null);

    @Before
    public void start() {
        // Starting the harness with null before every test gives each test a fresh activity and
        // engine, so clipboard, registry and pending-share state never carries over between tests.
        start(null);
    }

    /** Sends a pigeon message from Dart and waits for its reply list. */
    private List<?> pigeon(String channel, Object... args) throws Exception {
        // The varargs become the argument list a pigeon handler expects; a reply of one element is
        // a success value, and a reply of three elements is an error.
        return reply(dispatch(channel, Arrays.asList(args)));
    }

    @Test
    public void quillClipboardCopiesHtmlAndImages() throws Exception {
        // An empty clipboard yields a one-element reply holding null, the same shape as a void
        // call's reply.
        assertEquals(Collections.singletonList(null), pigeon(QUILL + "getClipboardHtml"));
        assertEquals(Collections.singletonList(null), pigeon(QUILL + "copyHtmlToClipboard", "<b>hi</b>"));
        assertEquals(Collections.singletonList("<b>hi</b>"), pigeon(QUILL + "getClipboardHtml"));
        // A message its handler cannot read (a method call, not a pigeon list) gets the engine's empty reply.
        List<Object> replies = new ArrayList<>();
        // The MethodCall goes through the raw messenger, so the reply is caught directly in a list
        // and no pigeon decoding happens.
        messenger.dispatch(QUILL + "copyHtmlToClipboard", new MethodCall("copyHtmlToClipboard", "<i>"), replies::add);
        assertEquals(Collections.singletonList(null), replies);

        // The helper builds a 4 x 3 PNG, and those sizes are checked again after the copy to prove
        // the image survived unchanged.
        assertEquals(Collections.singletonList(null), pigeon(QUILL + "copyImageToClipboard", png(4, 3)));
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip's first item is a content URI from the app's file provider, pointing at a fixed
        // file in the cache directory, so each copy overwrites that same file.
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
        // A pigeon error reply has three entries, and the first is the exception's simple class
        // name.
        assertEquals(3, reply.size());
        assertEquals("UnsupportedOperationException", reply.get(0));
    }

    private app.camera.InstanceRegistry webViews() {
        // Dart refers to web-view objects by identifier, and this registry is where the plugin
        // keeps them, so a test can fetch the actual native object.
        return (app.camera.InstanceRegistry) ((bridge2.WebViewPlugin) activity.flutterFragment.engine.pluginRegistry.plugins.get(bridge2.WebViewPlugin.class)).apis.instances;
    }

    @Test
    public void aWebViewDartMakesIsLoadedPrintedAndShown() throws Exception {
        // The default constructor registers a new WebView under the identifier Dart chose, here 3.
        assertEquals(NONE, pigeon(WEBVIEW + "WebView.pigeon_defaultConstructor", 3L));
        WebView webView = (WebView) webViews().getInstance(3);
        // The WebView object itself is the first argument, the receiver of the call, followed by
        // the base URL, data, MIME type, encoding and history URL.
        assertEquals(NONE, pigeon(WEBVIEW + "WebView.loadDataWithBaseUrl", webView, "https://nur.invalid/", "<p>Nur</p>", "text/html", "utf-8", null));
        assertEquals("<p>Nur</p>", shadowOf(webView).getLastLoadDataWithBaseURL().data);
        // A platform view whose params are 3 embeds the WebView registered as 3; a null error code
        // means the view was created.
        assertNull(call("flutter/platform_views_2", "create", args("id", 0, "viewType", "plugins.flutter.io/webview", "params", 3)).errorCode);
        File pdf = new File(activity.getFilesDir(), "page.pdf");
        DartSide.Reply printed = call("print", "printToPdf", args("webViewIdentifier", 3, "path", pdf.getPath()));
        // The print job replies with the PDF's byte length, and the error message is used as the
        // assertion text if printing failed.
        assertEquals(printed.errorMessage, pdf.length(), printed.value);
    }

    @Test
    public void webViewClientsAskDartAndPassOnItsAnswers() throws Exception {
        // Identifiers 1 to 4 name the WebView, its client, its chrome client and a JavaScript
        // channel, which is exposed to the page as "nur".
        pigeon(WEBVIEW + "WebView.pigeon_defaultConstructor", 1L);
        pigeon(WEBVIEW + "WebViewClient.pigeon_defaultConstructor", 2L);
        pigeon(WEBVIEW + "WebChromeClient.pigeon_defaultConstructor", 3L);
        pigeon(WEBVIEW + "JavaScriptChannel.pigeon_defaultConstructor", 4L, "nur");
        WebView webView = (WebView) webViews().getInstance(1);
        pigeon(WEBVIEW + "WebView.setWebViewClient", webView, webViews().getInstance(2));
        pigeon(WEBVIEW + "WebView.setWebChromeClient", webView, webViews().getInstance(3));
        assertEquals(NONE, pigeon(WEBVIEW + "WebView.addJavaScriptChannel", webView, webViews().getInstance(4)));
        // With a synchronous return value on, the prompt blocks until Dart answers, so the page's
        // prompt() returns Dart's string.
        pigeon(WEBVIEW + "WebChromeClient.setSynchronousReturnValueForOnJsPrompt", webViews().getInstance(3), true);
        taken();
        // The page prompts, posts Dart's answer on its channel and follows a link.
        dart.answers.put(WEBVIEW + "WebChromeClient.onJsPrompt", "Nur");
        webView.loadDataWithBaseURL("https://nur.invalid/", "<script>nur.postMessage(prompt('Name?', ''));"
                + "location.href = 'https://nur.invalid/next';</script>", "text/html", null, null);
        // The third argument of Dart's requestLoading call is the WebResourceRequest, which
        // carries the followed link.
        assertEquals("https://nur.invalid/next", ((WebResourceRequest) ((List<?>) dart.await("requestLoading", 5000).arguments).get(2)).getUrl().toString());
        // postMessage hands Dart the channel instance and the message text; here the text is the
        // prompt answer "Nur".
        assertEquals(Arrays.asList(webViews().getInstance(4), "Nur"), dart.await("postMessage", 0).arguments);
        // The user chooses files at the page's file input.
        pigeon(WEBVIEW + "WebChromeClient.setSynchronousReturnValueForOnShowFileChooser", webViews().getInstance(3), true);
        // Dart answers the file chooser with URI strings, and the native side parses each one into
        // a Uri for the callback.
        dart.answers.put(WEBVIEW + "WebChromeClient.onShowFileChooser", Collections.singletonList("file:///sdcard/a.txt"));
        List<Uri[]> chosen = new ArrayList<>();
        assertTrue(shadowOf(webView).getWebChromeClient().onShowFileChooser(webView, chosen::add, null));
        DartSide.idle();
        // The callback gets one Uri array; its first entry matches the single string Dart answered
        // with.
        assertEquals(Uri.parse("file:///sdcard/a.txt"), chosen.get(0)[0]);
    }

    @Test
    public void aShareReportsTheChosenTargetOnceAndASecondPendingShareErrs() throws Exception {
        List<Object> answers = new ArrayList<>();
        messenger.dispatch(SHARE, new MethodCall("share", args("text", "Nur")), answers::add);
        ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
        // The chooser is started for a result under this request code, and the later activity
        // result must use the same code to reach the plugin.
        assertEquals(22643, chooser.requestCode);
        assertEquals("Nur", ((Intent) chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
        // While the first share is still waiting for its result, a second share is answered at
        // once with this error.
        assertEquals("Share callback error", error(SHARE, "share", args("text", "again")));
        // SystemChooser.choose records the target the user picked, which the plugin then reads
        // when the result comes in.
        SystemChooser.choose(activity, chooser.intent, new ComponentName("com.example.mail", "com.example.mail.Compose"));
        shadowOf(activity).callOnActivityResult(22643, Activity.RESULT_OK, null);
        // Only one reply arrives, and it holds the chosen component flattened to "package/class".
        assertEquals(Collections.singletonList(Collections.singletonList("com.example.mail/com.example.mail.Compose")), answers);
    }

    @Test
    public void aPurchaseAttemptReachesDartUnpaid() throws Exception {
        // A billing result travels as a list of response code and debug message; both calls get
        // this unavailable result.
        List<?> unavailable = Arrays.asList(BillingClient.BILLING_UNAVAILABLE, "Google Play Billing is not available on this device.");
        assertEquals(Collections.singletonList(unavailable), pigeon(PURCHASE + "startConnection", 0L, 0L, null));
        assertEquals(Collections.singletonList(unavailable), pigeon(PURCHASE + "launchBillingFlow", args("product", "pro")));
        // Even an unavailable launch is passed on to Dart through the callback API, with the
        // result and an empty purchase list.
        DartSide.Call update = dart.await("onPurchasesUpdated", 5000);
        assertEquals("dev.flutter.pigeon.in_app_purchase_android.InAppPurchaseCallbackApi.onPurchasesUpdated", update.channel);
        assertEquals(Collections.singletonList(Arrays.asList(unavailable, Collections.emptyList())), update.arguments);
    }

    @Test
    public void anAnalysisUseCaseBindsToTheDevicesBackCameraOnly() throws Exception {
        app.camera.InstanceRegistry cameras = (app.camera.InstanceRegistry) ((app.camera.CameraPlugin) activity.flutterFragment.engine.pluginRegistry
                .plugins.get(app.camera.CameraPlugin.class)).registrar.instanceManager;
        // getInstance replies with the provider object, and that object is what later calls pass
        // as their receiver.
        Object provider = pigeon(CAMERA + "ProcessCameraProvider.getInstance").get(0);
        // Dart learns the provider's identifier before the reply.
        assertEquals(Collections.singletonList(65536L), dart.await("pigeon_newInstance", 5000).arguments);
        // The identifier Dart was told, 65536, maps in the registry to the very provider the call
        // returned.
        assertSame(provider, cameras.getInstance(65536));
        assertSame(provider, pigeon(CAMERA + "ProcessCameraProvider.getInstance").get(0));
        // The emulated device offers exactly one camera.
        assertEquals(1, ((List<?>) pigeon(CAMERA + "ProcessCameraProvider.getAvailableCameraInfos", provider).get(0)).size());

        // The second argument is the lens facing; in CameraX, 1 is the back lens and 0 the front.
        assertEquals(NONE, pigeon(CAMERA + "CameraSelector.pigeon_defaultConstructor", 1L, 1L));
        assertEquals(NONE, pigeon(CAMERA + "ResolutionStrategy.highestAvailableStrategy", 2L));
        assertEquals(NONE, pigeon(CAMERA + "ImageAnalysis.pigeon_defaultConstructor", 3L, null, 1L));
        List<?> analysis = Collections.singletonList(cameras.getInstance(3));
        // bindToLifecycle takes the provider, the selector and a list of use cases, and replies
        // with the bound Camera.
        Object camera = pigeon(CAMERA + "ProcessCameraProvider.bindToLifecycle", provider, cameras.getInstance(1), analysis).get(0);
        assertSame(camera, cameras.getInstance((Long) ((List<?>) dart.await("pigeon_newInstance", 5000).arguments).get(0)));
        // Binding the same selector and use case again gives back the same Camera, and no new
        // instance is announced.
        assertSame(camera, pigeon(CAMERA + "ProcessCameraProvider.bindToLifecycle", provider, cameras.getInstance(1), analysis).get(0));
        assertEquals(Collections.singletonList(true), pigeon(CAMERA + "ProcessCameraProvider.isBound", provider, analysis.get(0)));
        assertEquals(NONE, pigeon(CAMERA + "ProcessCameraProvider.unbind", provider, analysis));
        assertEquals(Collections.singletonList(false), pigeon(CAMERA + "ProcessCameraProvider.isBound", provider, analysis.get(0)));

        assertEquals(NONE, pigeon(CAMERA + "CameraSelector.pigeon_defaultConstructor", 5L, 0L));
        List<?> front = pigeon(CAMERA + "ProcessCameraProvider.bindToLifecycle", provider, cameras.getInstance(5), analysis);
        // Entry 1 of the error reply is the message; the front lens finds no camera because the
        // device only has a back camera.
        assertEquals("java.lang.IllegalArgumentException: No available camera can be found", front.get(1));
        // CameraX refuses a selector of unknown lens facing.
        assertEquals("IllegalStateException", pigeon(CAMERA + "CameraSelector.pigeon_defaultConstructor", 4L, 3L).get(0));
    }
}
