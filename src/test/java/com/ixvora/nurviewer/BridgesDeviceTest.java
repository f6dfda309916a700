/*
 * Exercises the "compat", "updates" and "print" channels against Robolectric's device shadows.
 * Probe replies are collected through messenger.dispatch without running the looper. Tests then
 * move the paused main-looper clock with after and flush the probe page's own thread with settled,
 * so each poll happens exactly when the test allows it. Update tests rewrite the installed app's
 * PackageInfo and register archive info per file path through ShadowPackageManager. Print tests
 * register a WebView in the WebView plugin's instance registry and read the resulting PDF back
 * with PDFBox.
 */
package com.ixvora.nurviewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.os.Build;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.camera.InstanceRegistry;
import bridge2.ProbeFinishTask;
import bridge2.WebViewPlugin;
import com.ixvora.nurviewer.start.DartSide;
import io.flutter.plugin.common.MethodCall;
import kotlin.jvm.internal.Ref;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

/** The bridges that lean on device parts: compat (environment, probe), updates (install), print. */
@RunWith(RobolectricTestRunner.class)
public class BridgesDeviceTest extends AppHarness {
    /**
     * Each entry is a reply envelope, in arrival order: a one-item list on success, or [code,
     * message, details] on error.
     */
    final List<Object> probeReplies = new ArrayList<>();

    void probe(String script) {
        // The reply is appended whenever it arrives. Nothing here runs the looper, so time only
        // moves when a test calls after.
        messenger.dispatch("nurviewer/compat", new MethodCall("probe", args("script", script)), probeReplies::add);
    }

    /** The hidden page of the latest probe, as its pending timeout holds it. */
    static WebView probePage() {
        WebView page = null;
        // Walks the main looper's pending message chain through its mMessages and next fields.
        for (Message m = ReflectionHelpers.getField(Looper.getMainLooper().getQueue(), "mMessages"); m != null;
                m = ReflectionHelpers.getField(m, "next")) {
            // Only the probe's pending finish task carries kind 7. When several are queued, the
            // last one found wins.
            if (m.getCallback() instanceof ProbeFinishTask && ((ProbeFinishTask) m.getCallback()).kind == 7) {
                // The task's third field holds the page inside a Kotlin Ref.ObjectRef.
                page = (WebView) ((Ref.ObjectRef) ((ProbeFinishTask) m.getCallback()).third).element;
            }
        }
        // null when no probe timeout is queued.
        return page;
    }

    /** The page's thread does what it was given, and the main looper runs what it posted. */
    static void settled(WebView page) throws Exception {
        ((ExecutorService) ReflectionHelpers.getField(Shadow.extract(page), "page")).submit(() -> { }).get();
        // after(0) runs whatever the page's thread posted, without moving the clock.
        after(0);
    }

    static void after(int millis) {
        // idleFor moves the paused looper clock forward and runs every task due by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void environmentDescribesTheDevice() throws Exception {
        start(null);
        PackageInfo webView = new PackageInfo();
        webView.packageName = "com.google.android.webview";
        webView.versionName = "126.0";
        webView.setLongVersionCode(6478L);
        // The reported WebView package comes from this PackageInfo, so the values below are set
        // here and not read from the device.
        ShadowWebView.setCurrentWebViewPackage(webView);
        Map<?, ?> environment = (Map<?, ?>) call("compat", "environment", null).value;
        assertEquals(Build.VERSION.SDK_INT, environment.get("sdk"));
        assertEquals(Build.MODEL, environment.get("model"));
        assertEquals("com.google.android.webview", environment.get("webViewPackage"));
        // The version code arrives as a long, 6478L, not an int.
        assertEquals(6478L, environment.get("webViewVersionCode"));
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        // screenPx is "width x height" with no spaces. For example, 1080 by 1920 pixels gives
        // "1080x1920".
        assertEquals(metrics.widthPixels + "x" + metrics.heightPixels, environment.get("screenPx"));
        assertEquals("", environment.get("harmonyVersion"));
    }

    @Test
    public void probeRunsTheScriptInAHiddenPageAndAnswersItsResult() throws Exception {
        start(null);
        // The script leaves its result in window.__r and signals completion with window.__done.
        probe("window.__r={a:[1,2].map(function(x){return x*2})};window.__done=true;");
        WebView page = probePage();
        // The script page is loaded from data with this base URL, not fetched from the network.
        assertEquals("https://probe.invalid/", shadowOf(page).getLastLoadDataWithBaseURL().baseUrl);
        // The first settle runs the load, after(300) fires the first poll, and the second settle
        // returns that poll's answer.
        settled(page);
        after(300);
        settled(page);
        // The single value is __r as a JSON string literal: its JSON text {"a":[2,4]}, quoted and
        // escaped once more.
        assertEquals(Arrays.asList(Arrays.asList("\"{\\\"a\\\":[2,4]}\"")), probeReplies);
        // Eight more seconds pass with no second reply, so the pending timeout does not answer
        // again after success.
        after(8000);
        assertEquals("answered once", 1, probeReplies.size());
    }

    @Test
    public void probeEndsOnALoadErrorOrWhenThePageNeverAnswers() throws Exception {
        start(null);
        // The script never sets __done: the 25th empty poll gives up. The first poll runs 300 ms
        // after load, each next one 250 ms after the answer before it.
        probe("window.__r=1");
        WebView page = probePage();
        settled(page);
        after(300);
        settled(page);
        // These are polls 2 to 24, all still without __done, which is why no reply has come yet.
        for (int i = 0; i < 23; i++) {
            after(250);
            settled(page);
        }
        assertTrue(probeReplies.toString(), probeReplies.isEmpty());
        // The 25th poll falls 300 + 24 × 250 = 6,300 ms after load and ends the probe with an
        // error.
        after(250);
        settled(page);
        assertEquals(Arrays.asList(Arrays.asList("failed", "The probe page did not answer in time.", null)), probeReplies);
        // The page fails to load.
        probeReplies.clear();
        probe("1");
        // Reports the load error straight to the page's WebViewClient, as the WebView would.
        shadowOf(probePage()).getWebViewClient().onReceivedError(probePage(), WebViewClient.ERROR_HOST_LOOKUP, "net::ERR_NAME_NOT_RESOLVED", "https://probe.invalid/");
        // The failure reply is posted to the main looper, so it is run before being checked.
        after(0);
        assertEquals(Arrays.asList(Arrays.asList("failed", "The blank test page failed to load: net::ERR_NAME_NOT_RESOLVED", null)),
                probeReplies);
    }

    static SigningInfo signedBy(String certificate) {
        // Shadow.newInstanceOf creates a SigningInfo without any real package behind it.
        SigningInfo signing = Shadow.newInstanceOf(SigningInfo.class);
        // Each certificate is a single Signature built from the given hex text.
        shadowOf(signing).setSignatures(new Signature[]{new Signature(certificate)});
        return signing;
    }

    static PackageInfo archive(String packageName, long version, String certificate) {
        // An archive's identity for these tests is its package name, its long version code and its
        // signer.
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.setLongVersionCode(version);
        info.signingInfo = signedBy(certificate);
        return info;
    }

    ShadowPackageManager packages;
    PackageInfo installed;

    /** Starts this build: version 5, signed with c0ffee. */
    void startVersion5() {
        start(null);
        packages = shadowOf(activity.getPackageManager());
        // getInternalMutablePackageInfo returns the record the app itself reads, so these changes
        // are what the app sees.
        installed = packages.getInternalMutablePackageInfo(PKG);
        installed.setLongVersionCode(5);
        installed.signingInfo = signedBy("c0ffee");
    }

    /** A file downloaded into files/updates, holding the package described by contents (none when null). */
    File download(String name, PackageInfo contents) throws Exception {
        File file = new File(activity.getFilesDir(), "updates/" + name);
        file.getParentFile().mkdirs();
        // The bytes alone do not describe a package. Only setPackageArchiveInfo for this path
        // makes it read as one; without it the file counts as "not an Android package".
        Files.write(file.toPath(), "PK\3\4 an Android package".getBytes(StandardCharsets.US_ASCII));
        if (contents != null) {
            packages.setPackageArchiveInfo(file.getPath(), contents);
        }
        return file;
    }

    @Test
    public void aDownloadedNewerBuildGoesToTheInstaller() throws Exception {
        startVersion5();
        File apk = download("nurviewer-6.apk", archive(PKG, 6, "c0ffee"));
        // Without install permission, install answers "needs-permission" and opens the settings
        // screen for this app.
        assertEquals("needs-permission", call("updates", "install", args("path", apk.getPath())).value);
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals("android.settings.MANAGE_UNKNOWN_APP_SOURCES", settings.getAction());
        assertEquals("package:" + PKG, settings.getDataString());
        // The user allows this app to install packages and Dart asks again.
        packages.setCanRequestPackageInstalls(true);
        // The same path now starts the installer.
        assertEquals("started", call("updates", "install", args("path", apk.getPath())).value);
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The package is handed over through a content URI under PKG + ".updates", with a read
        // grant, not as a file path.
        assertEquals(PKG + ".updates", install.getData().getAuthority());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // The URI path mirrors the file's place under the updates folder.
        assertEquals("/updates/nurviewer-6.apk", install.getData().getPath());
    }

    String refusal(String path) throws InterruptedException {
        return call("updates", "install", args("path", path)).errorMessage;
    }

    @Test
    public void installTakesOnlyANewerBuildOfThisAppFromTheUpdatesFolder() throws Exception {
        startVersion5();
        File newer = download("ok.apk", archive(PKG, 6, "c0ffee"));
        packages.setCanRequestPackageInstalls(true);
        // A call with no path is refused with the code "invalid".
        assertEquals("invalid", call("updates", "install", args()).errorCode);
        File outside = new File(activity.getCacheDir(), "ok.apk");
        // The copy has the same contents, but outside files/updates it is refused.
        Files.copy(newer.toPath(), outside.toPath());
        String misplaced = "The package is not where the update was downloaded.";
        assertEquals(misplaced, refusal(outside.getPath()));
        // A path that climbs out of the folder with ".." is refused with the same message as a
        // copy outside it.
        assertEquals(misplaced, refusal(newer.getParent() + "/../ok.apk"));
        // A file that does not exist is refused with the same message.
        assertEquals(misplaced, refusal(newer.getParent() + "/missing.apk"));
        assertEquals("The downloaded package is not newer than this one.",
                refusal(download("same.apk", archive(PKG, 5, "c0ffee")).getPath()));
        assertEquals("The downloaded package is not NurViewer.",
                refusal(download("other.apk", archive("com.example.other", 9, "c0ffee")).getPath()));
        assertEquals("The downloaded package is signed by someone else.",
                refusal(download("foreign.apk", archive(PKG, 9, "badd00d0")).getPath()));
        assertEquals("The downloaded file is not an Android package.", refusal(download("junk.apk", null).getPath()));
        // None of the refused calls started an activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
        // A build that does not request REQUEST_INSTALL_PACKAGES (a store edition) is updated by its store.
        installed.requestedPermissions = new String[]{"android.permission.WAKE_LOCK"};
        DartSide.Reply unsupported = call("updates", "install", args("path", newer.getPath()));
        // The test expects "unsupported" once the app's own requested permissions no longer
        // include the install permission.
        assertEquals("unsupported", unsupported.errorCode);
    }

    InstanceRegistry webViews() {
        // Reaches the WebView plugin through the engine's plugin map, where Dart-side ids map to
        // native WebViews.
        return (InstanceRegistry) ((WebViewPlugin) activity.flutterFragment.engine.pluginRegistry.plugins.get(WebViewPlugin.class)).apis.instances;
    }

    @Test
    public void printToPdfWritesTheWebViewsPageOnTheGivenPaper() throws Exception {
        start(null);
        WebView page = new WebView(activity);
        page.loadDataWithBaseURL(null, "<html><body><h1>Words</h1><p>apple (a fruit) &amp; pear</p></body></html>",
                "text/html", "UTF-8", null);
        // Registered under 7L while the call sends the int 7; the identifier is matched either
        // way.
        webViews().register(7L, page);
        File pdf = new File(activity.getFilesDir(), "exports/page.pdf");
        DartSide.Reply reply = call("print", "printToPdf", args("webViewIdentifier", 7, "path", pdf.getPath(),
                "paperWidthInches", 5.0, "paperHeightInches", 4.5));
        // On success the value is the written file's length, and the error message is shown if the
        // call failed.
        assertEquals(reply.errorMessage, pdf.length(), reply.value);
        try (PDDocument document = Loader.loadPDF(pdf)) {
            // 5 inches × 72 points per inch = 360 points.
            assertEquals(360f, document.getPage(0).getMediaBox().getWidth(), 0.01f);
            // 4.5 inches × 72 = 324 points.
            assertEquals(324f, document.getPage(0).getMediaBox().getHeight(), 0.01f);
            // The text extracted from the PDF shows the page was rendered, with &amp; printed as
            // &.
            assertEquals("Words\napple (a fruit) & pear", new PDFTextStripper().getText(document).trim());
        }
    }

    @Test
    public void printToPdfNeedsAnIdentifierAPathAndALiveWebView() throws Exception {
        start(null);
        webViews().register(7L, new WebView(activity));
        File pdf = new File(activity.getFilesDir(), "page.pdf");
        // A missing webViewIdentifier gives "bad_arguments".
        assertEquals("bad_arguments", call("print", "printToPdf", args("path", pdf.getPath())).errorCode);
        // An empty path gives the same "bad_arguments" code.
        assertEquals("bad_arguments", call("print", "printToPdf", args("webViewIdentifier", 7, "path", "")).errorCode);
        // An id with no registered WebView gives "no_webview".
        assertEquals("no_webview", call("print", "printToPdf", args("webViewIdentifier", 8, "path", pdf.getPath())).errorCode);
        // None of the refused calls created the file.
        assertFalse(pdf.exists());
        // The page is laid out, but its file cannot be made under a plain file.
        File blocked = new File(pdf, "page.pdf");
        // Making page.pdf a one-byte plain file means no file can be created beneath it.
        Files.write(pdf.toPath(), new byte[1]);
        DartSide.Reply failed = call("print", "printToPdf", args("webViewIdentifier", 7, "path", blocked.getPath()));
        assertEquals("print_failed", failed.errorCode);
        // The error message names the path that could not be written.
        assertTrue(failed.errorMessage, failed.errorMessage.contains(blocked.getPath()));
    }
}
