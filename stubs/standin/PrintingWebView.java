/**
 * System WebView stand-in: a WebView that runs its pages' JavaScript through Mozilla Rhino, and whose
 * print adapter (Chromium's) lays its page's text out on the requested media and writes it as a PDF.
 */
package standin;

import android.net.Uri;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.text.Html;
import android.util.Base64;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.LambdaFunction;
import org.mozilla.javascript.NativeJSON;
import org.mozilla.javascript.RhinoException;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;
import org.mozilla.javascript.Undefined;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowJsResult;
import org.robolectric.shadows.ShadowWebView;

/**
 * A Robolectric shadow of every WebView (installed by robolectric.properties), over Robolectric's
 * own. A page is HTML given to loadData or loadDataWithBaseURL, or a file: URL's file (HTML if its
 * name says so); other URLs load empty pages, as nothing is fetched here. Each load gives the page a
 * fresh global object, window, on the web view's own page thread: the page's inline scripts run
 * there (Rhino, interpreted), with the objects given to addJavascriptInterface as globals, then the
 * web view client hears the page start and finish on the main thread. evaluateJavascript runs in the
 * page and answers the JSON of the value. The page's prompt, alert and confirm ask the chrome
 * client and wait for its answer (null, or false, when it does not handle them: no dialog shows
 * here); setting location.href asks the web view client whether it takes the URL over.
 * Its print adapter writes the page's text, its tags stripped, in 12-point Helvetica within the
 * margins, on one page of the requested size.
 */
@Implements(WebView.class)
public class PrintingWebView extends ShadowWebView {
    private static final Pattern SCRIPT = Pattern.compile("<script\\b(?![^>]*\\bsrc\\s*=)[^>]*>(.*?)</script>",
            Pattern.CASE_INSENSITIVE | Pattern.DOTALL);

    @RealObject
    private WebView view;
    private final Handler main = new Handler(Looper.getMainLooper());
    /** The page's thread: loads, evaluations and the page's scripts run there, one at a time. */
    private final ExecutorService page = Executors.newSingleThreadExecutor(task -> {
        Thread thread = new Thread(task, "WebView page");
        thread.setDaemon(true);
        return thread;
    });
    private final Map<String, Object> interfaces = new LinkedHashMap<>();
    private String text = "";
    /** The page's URL and global object; the window is touched on the page's thread only. */
    private volatile String url = "about:blank";
    private ScriptableObject window;

    private static String text(String content, boolean html) {
        return html ? Html.fromHtml(content, Html.FROM_HTML_MODE_COMPACT).toString() : content;
    }

    private static String decoded(String data, String encoding, boolean escaped) {
        return "base64".equals(encoding) ? new String(Base64.decode(data, Base64.DEFAULT), StandardCharsets.UTF_8)
                : escaped ? Uri.decode(data) : data;
    }

    @Override
    @Implementation
    protected void loadUrl(String url, Map<String, String> headers) {
        super.loadUrl(url, headers);
        Uri uri = Uri.parse(url);
        String content;
        try {
            content = "file".equals(uri.getScheme()) ? new String(Files.readAllBytes(Paths.get(uri.getPath())), StandardCharsets.UTF_8) : "";
        } catch (IOException e) {
            content = "";
        }
        load(url, content, "file".equals(uri.getScheme()) && uri.getPath().matches("(?i).*\\.x?html?"));
    }

    @Override
    @Implementation
    protected void loadData(String data, String mimeType, String encoding) {
        super.loadData(data, mimeType, encoding);
        load("about:blank", decoded(data, encoding, true), mimeType == null || mimeType.contains("html"));
    }

    @Override
    @Implementation
    protected void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
        load(baseUrl != null ? baseUrl : "about:blank", decoded(data, encoding, false), mimeType == null || mimeType.contains("html"));
    }

    @Override
    @Implementation
    protected void addJavascriptInterface(Object object, String name) {
        super.addJavascriptInterface(object, name);
        interfaces.put(name, object);
    }

    @Override
    @Implementation
    protected void removeJavascriptInterface(String name) {
        super.removeJavascriptInterface(name);
        interfaces.remove(name);
    }

    /**
     * Loads a page and keeps its text: a fresh window runs its inline scripts (an HTML page's) on the
     * page's thread, then the client hears the load.
     */
    private void load(String address, String content, boolean html) {
        text = text(content, html);
        Map<String, Object> given = new LinkedHashMap<>(interfaces);
        page.execute(() -> {
            try (Context cx = enter()) {
                window = window(cx, address, given);
                for (Matcher script = SCRIPT.matcher(html ? content : ""); script.find(); ) {
                    try {
                        cx.evaluateString(window, script.group(1), address, 1, null);
                    } catch (RhinoException e) {
                        // As in a browser: the error shows on the console and the next script runs.
                        Log.e("chromium", "Uncaught " + e.details() + " at " + address + ":" + e.lineNumber());
                    }
                }
            }
            main.post(() -> {
                WebViewClient client = getWebViewClient();
                if (client != null) {
                    client.onPageStarted(view, address, null);
                    client.onPageFinished(view, address);
                }
            });
        });
    }

    private static Context enter() {
        Context cx = Context.enter();
        cx.setInterpretedMode(true);
        return cx;
    }

    /** A page's global object: window, location, the dialogs, and the JavaScript interfaces under their names. */
    private ScriptableObject window(Context cx, String address, Map<String, Object> given) {
        url = address;
        ScriptableObject global = cx.initStandardObjects();
        global.put("window", global, global);
        ScriptableObject location = (ScriptableObject) cx.newObject(global);
        location.defineProperty("href", () -> address, to -> navigate(Context.toString(to)), ScriptableObject.EMPTY);
        global.defineProperty("location", () -> location, to -> navigate(Context.toString(to)), ScriptableObject.EMPTY);
        for (String dialog : new String[]{"alert", "confirm", "prompt"}) {
            global.put(dialog, global, new LambdaFunction(global, dialog, 1, (c, scope, self, args) -> dialog(dialog, args)));
        }
        for (Map.Entry<String, Object> named : given.entrySet()) {
            Scriptable bridge = cx.newObject(global);
            for (Method method : named.getValue().getClass().getMethods()) {
                if (method.isAnnotationPresent(JavascriptInterface.class)) {
                    bridge.put(method.getName(), bridge, new LambdaFunction(global, method.getName(), method.getParameterCount(),
                            (c, scope, self, args) -> call(named.getValue(), method, args, scope)));
                }
            }
            global.put(named.getKey(), global, bridge);
        }
        return global;
    }

    /** The page calls a method of a JavaScript interface, on the page's thread. */
    private static Object call(Object target, Method method, Object[] args, Scriptable scope) {
        Object[] values = new Object[method.getParameterCount()];
        for (int i = 0; i < values.length; i++) {
            values[i] = Context.jsToJava(i < args.length ? args[i] : Undefined.instance, method.getParameterTypes()[i]);
        }
        try {
            return Context.javaToJS(method.invoke(target, values), scope);
        } catch (ReflectiveOperationException e) {
            throw Context.throwAsScriptRuntimeEx(e);
        }
    }

    /**
     * The page opens a dialog: the chrome client handles it on the main thread while the page waits.
     * A prompt answers the confirmed text or null, confirm whether it was confirmed.
     */
    private Object dialog(String kind, Object[] args) {
        String message = args.length > 0 ? Context.toString(args[0]) : "";
        String given = args.length > 1 ? Context.toString(args[1]) : "";
        CompletableFuture<JsResult> answer = new CompletableFuture<>();
        JsPromptResult result = new JsPromptResult(answer::complete);
        main.post(() -> {
            WebChromeClient client = getWebChromeClient();
            boolean handled = client != null && (kind.equals("prompt") ? client.onJsPrompt(view, url, message, given, result)
                    : kind.equals("confirm") ? client.onJsConfirm(view, url, message, result) : client.onJsAlert(view, url, message, result));
            if (!handled) {
                answer.complete(null);
            }
        });
        // Robolectric's JsResult notes a cancel without telling its receiver.
        while (!answer.isDone() && !((ShadowJsResult) Shadow.extract(result)).wasCancelled()) {
            try {
                answer.get(10, TimeUnit.MILLISECONDS);
            } catch (TimeoutException e) {
                // still waiting
            } catch (Exception e) {
                throw Context.throwAsScriptRuntimeEx(e);
            }
        }
        boolean confirmed = answer.getNow(null) != null && result.getResult();
        return kind.equals("prompt") ? (confirmed ? result.getStringResult() : null) : kind.equals("confirm") ? confirmed : Undefined.instance;
    }

    /** The page goes to another URL: the web view client may take it over, else the web view loads it. */
    private void navigate(String to) {
        WebResourceRequest request = new WebResourceRequest() {
            @Override
            public Uri getUrl() {
                return Uri.parse(to);
            }

            @Override
            public boolean isForMainFrame() {
                return true;
            }

            @Override
            public boolean isRedirect() {
                return false;
            }

            @Override
            public boolean hasGesture() {
                return false;
            }

            @Override
            public String getMethod() {
                return "GET";
            }

            @Override
            public Map<String, String> getRequestHeaders() {
                return Collections.emptyMap();
            }

            @Override
            public String toString() {
                return "GET " + to;
            }
        };
        main.post(() -> {
            WebViewClient client = getWebViewClient();
            if (client == null || !client.shouldOverrideUrlLoading(view, request)) {
                view.loadUrl(to);
            }
        });
    }

    @Override
    @Implementation
    protected void evaluateJavascript(String script, ValueCallback<String> callback) {
        super.evaluateJavascript(script, callback);
        Map<String, Object> given = new LinkedHashMap<>(interfaces);
        page.execute(() -> {
            String json;
            try (Context cx = enter()) {
                if (window == null) {
                    window = window(cx, url, given);
                }
                Object value = NativeJSON.stringify(cx, window, cx.evaluateString(window, script, url, 1, null), null, null);
                json = value instanceof CharSequence ? value.toString() : "null";
            } catch (RhinoException e) {
                json = "null";
            }
            String answer = json;
            if (callback != null) {
                main.post(() -> callback.onReceiveValue(answer));
            }
        });
    }

    /** The PDF text operators that show TEXT's lines from the top left corner inward. */
    private static String page(String text, double width, double height, PrintAttributes.Margins margins) {
        double left = margins.getLeftMils() * 0.072;
        double top = height - margins.getTopMils() * 0.072;
        // Helvetica's letters average about half the font size in width.
        int perLine = Math.max(1, (int) ((width - left - margins.getRightMils() * 0.072) / 6));
        int lines = (int) ((top - margins.getBottomMils() * 0.072) / 14);
        List<String> shown = new ArrayList<>();
        for (String paragraph : text.split("\n")) {
            String rest = paragraph.trim();
            do {
                int end = rest.length() <= perLine ? rest.length() : rest.lastIndexOf(' ', perLine);
                end = end > 0 ? end : Math.min(perLine, rest.length());
                shown.add(rest.substring(0, end));
                rest = rest.substring(end).trim();
            } while (!rest.isEmpty());
        }
        StringBuilder ops = new StringBuilder(String.format(Locale.ROOT, "BT /F1 12 Tf 14 TL %.2f %.2f Td\n", left, top - 12));
        for (String line : shown.subList(0, Math.min(lines, shown.size()))) {
            ops.append('(').append(line.replaceAll("[\\\\()]", "\\\\$0").replaceAll("[^\\x20-\\xFF]", "?")).append(") Tj T*\n");
        }
        return ops.append("ET").toString();
    }

    @Implementation
    protected PrintDocumentAdapter createPrintDocumentAdapter(String documentName) {
        return new PrintDocumentAdapter() {
            PrintAttributes attributes;

            @Override
            public void onLayout(PrintAttributes oldAttributes, PrintAttributes newAttributes, CancellationSignal signal,
                    LayoutResultCallback callback, Bundle extras) {
                attributes = newAttributes;
                callback.onLayoutFinished(new PrintDocumentInfo.Builder(documentName)
                        .setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT).setPageCount(1).build(), true);
            }

            @Override
            public void onWrite(PageRange[] pages, ParcelFileDescriptor destination, CancellationSignal signal,
                    WriteResultCallback callback) {
                PrintAttributes.MediaSize media = attributes.getMediaSize();
                double width = media.getWidthMils() * 0.072;
                double height = media.getHeightMils() * 0.072;
                String content = page(text, width, height, attributes.getMinMargins());
                String[] objects = {
                    "<< /Type /Catalog /Pages 2 0 R >>",
                    "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                    String.format(Locale.ROOT, "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 %.2f %.2f]"
                            + " /Resources << /Font << /F1 4 0 R >> >> /Contents 5 0 R >>", width, height),
                    "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica /Encoding /WinAnsiEncoding >>",
                    "<< /Length " + content.length() + " >>\nstream\n" + content + "\nendstream",
                };
                StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
                StringBuilder xref = new StringBuilder("xref\n0 " + (objects.length + 1) + "\n0000000000 65535 f \n");
                for (int i = 0; i < objects.length; i++) {
                    xref.append(String.format(Locale.ROOT, "%010d 00000 n \n", pdf.length()));
                    pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
                }
                int start = pdf.length();
                pdf.append(xref).append("trailer\n<< /Size ").append(objects.length + 1)
                        .append(" /Root 1 0 R >>\nstartxref\n").append(start).append("\n%%EOF\n");
                try {
                    FileOutputStream out = new FileOutputStream(destination.getFileDescriptor());
                    out.write(pdf.toString().getBytes(StandardCharsets.ISO_8859_1));
                    out.flush();
                } catch (IOException e) {
                    callback.onWriteFailed(e.getMessage());
                    return;
                }
                callback.onWriteFinished(new PageRange[]{PageRange.ALL_PAGES});
            }
        };
    }
}
