package com.ixvora.nurviewer.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipData;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.net.Uri;
import android.webkit.ClientCertRequest;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.ixvora.nurviewer.MainActivity;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBiometricPrompt;

import app.camera.InstanceRegistry;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.dart.DartMessenger;
import io.flutter.plugin.common.MethodCall;

/**
 * The start: runs MainActivity under Robolectric through the Flutter stand-in and plays the Dart
 * side from standard input. A line is one of:
 *   CHANNEL METHOD [JSON]          call a method from Dart; prints the reply when it comes
 *   message CHANNEL JSON           send a message (a pigeon argument list) on a message channel
 *   intent JSON                    hand the running MainActivity a new intent
 *   launch JSON                    start an intent as another app or the launcher does
 *   result CODE|last OK|CANCELED [JSON]  answer an activity the app started for a result
 *   permission CODE|install granted|denied answer the last permission request (50106), or set the
 *                                  settings switch that allows the app to install packages
 *   prompt pass|cancel             the user at the biometric prompt (device-key signing)
 *   config JSON                    a configuration change ({"locale":"zh"})
 *   notification TITLE|swipe       press a button of the posted notification, or swipe it away
 *   media COMMAND [ARG]            a headset or the lock screen commands the media session
 *   broadcast JSON                 a system broadcast
 *   focus CHANGE                   audio focus changes (-1, -2, -3, 1)
 *   choose PACKAGE/CLASS           the user picks that target in the system share sheet
 *   answer CHANNEL JSON            Dart answers the app's next call on that channel with the value
 *   tap N                          the user taps a file input of the page in web view N
 *   certificate N                  the server of the page in web view N asks for a client certificate
 *   wait MS                        let that much time pass
 * An intent or result JSON may hold action, data, type, flags, component, extras and uris (a list,
 * sent as EXTRA_STREAM / clip data). Before the next line the console waits (up to 30 s) for the
 * replies of the calls it sent, unless the line ended in " &" or the app waits for the user. Every
 * call the app sends to Dart is printed as "<- CHANNEL METHOD ARGS", every activity it starts as
 * "<< start INTENT".
 */
@RunWith(RobolectricTestRunner.class)
public class DartConsole {
    /** The pigeon instance manager of a plugin, by the part of its channel names that names the plugin. */
    private static final Map<String, Function<FlutterEngine, Object>> INSTANCE_MANAGERS = Map.of(
            "webview_flutter_android", engine -> ((bridge2.WebViewPlugin) engine.pluginRegistry.plugins.get(bridge2.WebViewPlugin.class)).apis.instances,
            "camera_android_camerax", engine -> ((app.camera.CameraPlugin) engine.pluginRegistry.plugins.get(app.camera.CameraPlugin.class)).registrar.instanceManager);
    private static final String END = "\u0004";

    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private DartMessenger messenger;
    private DartSide dart;
    /** Activities started for a result that the user has not answered yet. */
    private final List<ShadowActivity.IntentForResult> forResult = new ArrayList<>();
    /** Calls whose replies the console waits for. */
    private final Set<Object> waiting = ConcurrentHashMap.newKeySet();
    /** What the user last saw of the notifications, toasts and biometric prompt the app shows. */
    private String notifications = "[]";
    private Object toast;
    private Object prompt;

    /**
     * The optional arguments: a folder whose files the device's shared storage holds, and the JSON
     * intent that launches the app (default: the launcher's).
     */
    public static void main(String[] args) {
        if (args.length > 0) {
            System.setProperty("nurviewer.storage", args[0]);
        }
        if (args.length > 1) {
            System.setProperty("nurviewer.launch", args[1]);
        }
        // Native graphics where Robolectric's native runtime has this machine's library, legacy elsewhere.
        String os = System.getProperty("os.name").toLowerCase(Locale.ROOT);
        String arch = System.getProperty("os.arch").matches("amd64|x86_64") ? "x86_64" : "aarch64";
        if (DartConsole.class.getResource("/native/" + (os.startsWith("linux") ? "linux" : os.startsWith("mac") ? "mac" : "windows")
                + "/" + arch + "/") != null) {
            System.setProperty("robolectric.graphicsMode", "NATIVE");
        }
        System.exit(new JUnitCore().run(DartConsole.class).wasSuccessful() ? 0 : 1);
    }

    @Test
    public void play() throws Exception {
        StandIns.install();
        String storage = System.getProperty("nurviewer.storage");
        if (storage != null) {
            java.nio.file.Path from = java.nio.file.Paths.get(storage);
            java.nio.file.Path to = android.os.Environment.getExternalStorageDirectory().toPath();
            try (java.util.stream.Stream<java.nio.file.Path> files = java.nio.file.Files.walk(from)) {
                for (java.nio.file.Path file : (Iterable<java.nio.file.Path>) files::iterator) {
                    java.nio.file.Path target = to.resolve(from.relativize(file).toString());
                    if (java.nio.file.Files.isDirectory(file)) {
                        java.nio.file.Files.createDirectories(target);
                    } else {
                        java.nio.file.Files.copy(file, target, java.nio.file.StandardCopyOption.REPLACE_EXISTING);
                    }
                }
            }
        }
        dart = new DartSide();
        dart.listener = call -> print("<- " + call.channel + " " + call.method + " " + json(call.arguments, instances(call.channel)));
        DartSide.followRealTime(true);
        String given = System.getProperty("nurviewer.launch");
        launch(given != null ? intent(new JSONObject(given)) : app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()), -1);
        idle();
        if (controller == null) {
            launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()), -1);
        }
        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in))) {
                for (String line; (line = in.readLine()) != null; ) {
                    lines.put(line);
                }
            } catch (Exception ignored) {
            }
            lines.add(END);
        });
        reader.setDaemon(true);
        reader.start();
        print("MainActivity started (" + System.getProperty("robolectric.graphicsMode", "LEGACY").toLowerCase(Locale.ROOT)
                + " graphics); channels: " + new java.util.TreeSet<>(messenger.handlers.keySet()));
        while (true) {
            String line = lines.poll(20, TimeUnit.MILLISECONDS);
            idle();
            if (line == null) {
                continue;
            }
            if (line.equals(END)) {
                break;
            }
            if (line.trim().isEmpty()) {
                continue;
            }
            try {
                run(line.trim());
            } catch (Throwable e) {
                print("!! " + e);
            }
            // The replies of the calls sent, unless the app now waits for the user (they are waited
            // for again once the user answers); after 30 s they are printed whenever they come.
            long end = System.currentTimeMillis() + 30000;
            while (!waiting.isEmpty() && forResult.isEmpty() && ShadowBiometricPrompt.getCurrentPrompt() == null
                    && System.currentTimeMillis() < end) {
                idle();
                Thread.sleep(5);
            }
            if (System.currentTimeMillis() >= end) {
                waiting.clear();
            }
        }
    }

    private void run(String line) throws Exception {
        // A call ending in " &" is not waited for.
        boolean wait = !line.endsWith(" &");
        line = wait ? line : line.substring(0, line.length() - 2).trim();
        String[] parts = line.split("\\s+", 3);
        String rest = line.substring(parts[0].length()).trim();
        switch (parts[0]) {
            case "intent":
                controller.newIntent(intent(new JSONObject(rest)));
                break;
            case "launch":
                launch(intent(new JSONObject(rest)), -1);
                break;
            case "result": {
                String[] more = line.split("\\s+", 4);
                Intent data = more.length > 3 ? intent(new JSONObject(more[3])) : null;
                int code = more[2].equalsIgnoreCase("OK") ? Activity.RESULT_OK : Activity.RESULT_CANCELED;
                shadowOf(activity).receiveResult(waitingFor(null, more[1]).intent, code, data);
                break;
            }
            case "prompt":
                // The user at the biometric prompt: passes it or presses Cancel.
                if (parts[1].equals("pass")) {
                    standin.BiometricPromptDevice.authenticate();
                } else {
                    standin.BiometricPromptDevice.pressNegativeButton();
                }
                break;
            case "permission": {
                if (parts[1].equals("install")) {
                    // The user sets "Allow from this source" on the settings screen the app opened.
                    shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(parts[2].equals("granted"));
                    break;
                }
                // Answered as Android does: the permission dialog returns its result to the activity.
                ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
                Intent dialog = waitingFor(PackageManager.ACTION_REQUEST_PERMISSIONS, "last").intent;
                boolean granted = parts[2].equals("granted");
                int[] results = new int[request.requestedPermissions.length];
                java.util.Arrays.fill(results, granted ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
                if (granted) {
                    shadowOf(app).grantPermissions(request.requestedPermissions);
                }
                shadowOf(activity).receiveResult(dialog, Activity.RESULT_OK, new Intent()
                        .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, request.requestedPermissions)
                        .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
                break;
            }
            case "config": {
                // The system's locale changes: the activity gets the change (MainActivity handles it
                // itself, its manifest says so), then the app's resources.
                String locale = new JSONObject(rest).getString("locale");
                Configuration config = new Configuration(activity.getResources().getConfiguration());
                config.setLocales(android.os.LocaleList.forLanguageTags(locale));
                controller.configurationChange(config);
                RuntimeEnvironment.setQualifiers("+b+" + locale.replace('-', '+'));
                break;
            }
            case "notification":
                StandIns.notification(rest);
                break;
            case "media":
                StandIns.media(parts[1], parts.length > 2 ? new long[]{Long.parseLong(parts[2])} : new long[0]);
                break;
            case "broadcast":
                app.sendBroadcast(intent(new JSONObject(rest)));
                break;
            case "focus":
                shadowOf(app.getSystemService(AudioManager.class)).getLastAudioFocusRequest().listener
                        .onAudioFocusChange(Integer.parseInt(parts[1]));
                break;
            case "choose":
                // The user picks a target in the system share sheet.
                SystemChooser.choose(activity, waitingFor(Intent.ACTION_CHOOSER, "last").intent, ComponentName.unflattenFromString(parts[1]));
                break;
            case "answer":
                dart.answers.put(parts[1], value(new org.json.JSONTokener(parts[2]).nextValue(), instances(parts[1])));
                break;
            case "tap": {
                // The page's file input: its chrome client chooses the files; the page gets them, or none.
                WebView view = webView(parts[1]);
                android.webkit.ValueCallback<Uri[]> input = files -> print("<< page " + parts[1] + " files "
                        + (files == null ? "none" : java.util.Arrays.toString(files)));
                WebChromeClient client = shadowOf(view).getWebChromeClient();
                if (client == null || !client.onShowFileChooser(view, input, new FileInput())) {
                    input.onReceiveValue(null);
                }
                break;
            }
            case "certificate": {
                WebView view = webView(parts[1]);
                shadowOf(view).getWebViewClient().onReceivedClientCertRequest(view, new CertificateRequest(parts[1], Uri.parse(view.getUrl())));
                break;
            }
            case "wait":
                for (long end = android.os.SystemClock.uptimeMillis() + Long.parseLong(parts[1]); android.os.SystemClock.uptimeMillis() < end; ) {
                    idle();
                    Thread.sleep(5);
                }
                break;
            case "message": {
                // A pigeon message: its argument list as the standard and pigeon codecs give it.
                send(parts[1], parts[1], value(new org.json.JSONTokener(parts[2]).nextValue(), instances(parts[1])), wait);
                break;
            }
            default: {
                Object arguments = null;
                if (parts.length > 2) {
                    Object json = new org.json.JSONTokener(parts[2]).nextValue();
                    // The text input channel uses the JSON method codec; the others the standard one.
                    arguments = parts[0].equals("flutter/textinput") ? json : value(json, null);
                }
                send(parts[0], parts[0] + " " + parts[1], new MethodCall(parts[1], arguments), wait);
            }
        }
        idle();
    }

    /** Sends a message from Dart; the reply is printed when it comes, even after later lines. */
    private void send(String channel, String name, Object message, boolean wait) {
        Object call = new Object();
        if (wait) {
            waiting.add(call);
        }
        try {
            messenger.dispatch(channel, message, envelope -> {
                waiting.remove(call);
                DartSide.Reply reply = new DartSide.Reply(envelope);
                print("-> " + name + ": " + (!reply.implemented ? (message instanceof List ? "empty reply" : "not implemented") : reply.errorCode != null
                        ? "error " + reply.errorCode + ": " + reply.errorMessage : json(reply.value, instances(channel))));
            });
        } catch (RuntimeException | Error e) {
            waiting.remove(call);
            throw e;
        }
    }

    /** Runs what is due; shows each activity the app started, and carries out those of the app itself. */
    private void idle() {
        try {
            DartSide.idle();
            for (ShadowActivity.IntentForResult started; (started = shadowOf(app).getNextStartedActivityForResult()) != null; ) {
                Intent intent = started.intent;
                ComponentName component = intent.getComponent();
                print("<< start " + describe(intent) + (started.requestCode >= 0 ? " for result " + started.requestCode : ""));
                if (component != null && component.getPackageName().equals(app.getPackageName())) {
                    launch(intent, started.requestCode);
                } else if (started.requestCode >= 0) {
                    forResult.add(started);
                }
            }
            shown();
        } catch (Throwable e) {
            print("!! " + e);
        }
    }

    /** Prints what the app newly shows the user: its notifications, a toast, the biometric prompt. */
    private void shown() {
        JSONArray posted = new JSONArray();
        for (android.service.notification.StatusBarNotification notification
                : app.getSystemService(android.app.NotificationManager.class).getActiveNotifications()) {
            android.app.Notification shown = notification.getNotification();
            Map<String, Object> described = new java.util.LinkedHashMap<>();
            described.put("title", String.valueOf(shown.extras.getCharSequence(android.app.Notification.EXTRA_TITLE)));
            described.put("text", shown.extras.getCharSequence(android.app.Notification.EXTRA_TEXT));
            List<String> buttons = new ArrayList<>();
            for (android.app.Notification.Action action : shown.actions == null ? new android.app.Notification.Action[0] : shown.actions) {
                buttons.add(String.valueOf(action.title));
            }
            described.put("buttons", buttons);
            described.put("ongoing", (shown.flags & android.app.Notification.FLAG_ONGOING_EVENT) != 0);
            posted.put(new JSONObject(described));
        }
        if (!posted.toString().equals(notifications)) {
            notifications = posted.toString();
            print("<< notifications " + readable(notifications));
        }
        android.widget.Toast latest = org.robolectric.shadows.ShadowToast.getLatestToast();
        if (latest != null && latest != toast) {
            toast = latest;
            print("<< toast " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        }
        android.hardware.biometrics.BiometricPrompt showing = ShadowBiometricPrompt.getCurrentPrompt();
        if (showing != null && showing != prompt) {
            print("<< biometric prompt " + showing.getTitle());
        }
        prompt = showing;
    }

    /**
     * Starts an activity of the app from an intent, resolved against the manifest as Android does:
     * a MainActivity that runs on top of the app's task gets a new task's intent through onNewIntent
     * (launchMode singleTop); otherwise a new one starts above the running one. A trampoline's result
     * goes back to MainActivity when it was started for one (request code 0 or more).
     */
    private void launch(Intent intent, int requestCode) throws Exception {
        if (intent.getComponent() == null) {
            List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(intent, 0);
            if (found.isEmpty()) {
                throw new IllegalArgumentException("no activity of the app takes " + describe(intent));
            }
            intent.setClassName(app.getPackageName(), found.get(0).activityInfo.name);
        }
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        int flags = intent.getFlags();
        if (type != MainActivity.class) {
            // A trampoline: it hands the intent on and finishes.
            ActivityController<? extends Activity> started = Robolectric.buildActivity(type, intent).setup();
            if (started.get().isFinishing()) {
                started.pause().stop().destroy();
            }
            if (requestCode >= 0) {
                shadowOf(activity).receiveResult(intent, shadowOf(started.get()).getResultCode(), shadowOf(started.get()).getResultIntent());
            }
        } else if (controller != null && (flags & Intent.FLAG_ACTIVITY_NEW_TASK) != 0
                && (flags & (Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK)) == 0) {
            controller.newIntent(intent);
        } else {
            ActivityController<MainActivity> below = controller;
            controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
            activity = controller.get();
            messenger = (DartMessenger) activity.flutterFragment.engine.dartExecutor.binaryMessenger;
            if (below != null) {
                below.pause().stop();
                if ((flags & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
                    below.destroy();
                }
            }
        }
    }

    /** The web view that the web view plugin's instance manager holds under that identifier. */
    private WebView webView(String id) {
        return (WebView) instances("webview_flutter_android").getInstance(Long.parseLong(id));
    }

    /** A page's file input, as the WebView describes it to the chrome client: one file of any type. */
    private static final class FileInput extends WebChromeClient.FileChooserParams {
        @Override
        public int getMode() {
            return MODE_OPEN;
        }

        @Override
        public String[] getAcceptTypes() {
            return new String[]{""};
        }

        @Override
        public boolean isCaptureEnabled() {
            return false;
        }

        @Override
        public CharSequence getTitle() {
            return null;
        }

        @Override
        public String getFilenameHint() {
            return null;
        }

        @Override
        public Intent createIntent() {
            return new Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE).setType("*/*");
        }

        @Override
        public String toString() {
            return "file input";
        }
    }

    /** A page's server asks for a client certificate; what the page gets is printed. */
    private static final class CertificateRequest extends ClientCertRequest {
        private final String page;
        private final Uri url;

        CertificateRequest(String page, Uri url) {
            this.page = page;
            this.url = url;
        }

        @Override
        public String[] getKeyTypes() {
            return new String[]{"RSA", "EC"};
        }

        @Override
        public java.security.Principal[] getPrincipals() {
            return null;
        }

        @Override
        public String getHost() {
            return url.getHost();
        }

        @Override
        public int getPort() {
            return url.getPort();
        }

        @Override
        public void proceed(java.security.PrivateKey privateKey, java.security.cert.X509Certificate[] chain) {
            print("<< page " + page + " certificate " + (chain == null ? "none" : chain.length + " certificates"));
        }

        @Override
        public void ignore() {
            print("<< page " + page + " certificate request ignored");
        }

        @Override
        public void cancel() {
            print("<< page " + page + " certificate request cancelled");
        }

        @Override
        public String toString() {
            return "certificate request from " + url.getHost();
        }
    }

    /** Takes the last activity started for a result with that request code ("last": any) and, if given, action. */
    private ShadowActivity.IntentForResult waitingFor(String action, String code) {
        for (int i = forResult.size() - 1; i >= 0; i--) {
            ShadowActivity.IntentForResult started = forResult.get(i);
            if ((code.equals("last") || started.requestCode == Integer.parseInt(code))
                    && (action == null || action.equals(started.intent.getAction()))) {
                return forResult.remove(i);
            }
        }
        throw new IllegalStateException("no activity waits to answer " + (action != null ? action : code));
    }

    /** An intent as "<< start" shows it: action, data, type, the keys of its extras, component. */
    private static String describe(Intent intent) {
        JSONObject shown = new JSONObject();
        try {
            shown.putOpt("action", intent.getAction());
            shown.putOpt("data", intent.getDataString());
            shown.putOpt("type", intent.getType());
            if (intent.getExtras() != null) {
                shown.put("extras", new JSONArray(new java.util.TreeSet<>(intent.getExtras().keySet())));
            }
            shown.putOpt("component", intent.getComponent() == null ? null : intent.getComponent().flattenToShortString());
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
        return readable(shown.toString());
    }

    private static Intent intent(JSONObject spec) throws Exception {
        Intent intent = new Intent(spec.optString("action", null));
        String data = spec.optString("data", null);
        String type = spec.optString("type", null);
        if (data != null && type != null) {
            intent.setDataAndType(Uri.parse(data), type);
        } else if (data != null) {
            intent.setData(Uri.parse(data));
        } else if (type != null) {
            intent.setType(type);
        }
        intent.addFlags(spec.optInt("flags", 0));
        String component = spec.optString("component", null);
        if (component != null) {
            intent.setComponent(ComponentName.unflattenFromString(component));
        }
        JSONObject extras = spec.optJSONObject("extras");
        if (extras != null) {
            for (Iterator<String> keys = extras.keys(); keys.hasNext(); ) {
                String key = keys.next();
                Object value = extras.get(key);
                if (value instanceof Boolean) {
                    intent.putExtra(key, (Boolean) value);
                } else if (value instanceof Integer) {
                    intent.putExtra(key, (Integer) value);
                } else if (value instanceof Number) {
                    intent.putExtra(key, ((Number) value).doubleValue());
                } else {
                    intent.putExtra(key, String.valueOf(value));
                }
            }
        }
        JSONArray uris = spec.optJSONArray("uris");
        if (uris != null) {
            ArrayList<Uri> list = new ArrayList<>();
            for (int i = 0; i < uris.length(); i++) {
                list.add(Uri.parse(uris.getString(i)));
            }
            ClipData clip = ClipData.newRawUri(null, list.get(0));
            for (int i = 1; i < list.size(); i++) {
                clip.addItem(new ClipData.Item(list.get(i)));
            }
            intent.setClipData(clip);
            if (list.size() == 1) {
                intent.putExtra(Intent.EXTRA_STREAM, list.get(0));
            } else {
                intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, list);
            }
        }
        return intent;
    }

    /** The pigeon instance manager of the plugin that owns the channel, or null. */
    private InstanceRegistry instances(String channel) {
        for (Map.Entry<String, Function<FlutterEngine, Object>> owner : INSTANCE_MANAGERS.entrySet()) {
            if (channel.contains(owner.getKey()) && activity != null) {
                return (InstanceRegistry) owner.getValue().apply(activity.flutterFragment.engine);
            }
        }
        return null;
    }

    /**
     * JSON into what the standard codec gives: Map, List, String, Boolean, Integer/Long, Double, and
     * byte[] for a string "base64:...". With an instance manager (a pigeon message) integers are
     * Long, and a string "@N" is the instance it holds under the identifier N.
     */
    private static Object value(Object json, InstanceRegistry instances) throws Exception {
        if (json instanceof JSONObject) {
            Map<String, Object> map = new java.util.HashMap<>();
            JSONObject object = (JSONObject) json;
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, value(object.get(key), instances));
            }
            return map;
        }
        if (json instanceof JSONArray) {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < ((JSONArray) json).length(); i++) {
                list.add(value(((JSONArray) json).get(i), instances));
            }
            return list;
        }
        if (json instanceof String && ((String) json).startsWith("base64:")) {
            return java.util.Base64.getDecoder().decode(((String) json).substring(7));
        }
        if (instances != null && json instanceof String && ((String) json).matches("@\\d+")) {
            return instances.getInstance(Long.parseLong(((String) json).substring(1)));
        }
        if (instances != null && (json instanceof Integer || json instanceof Long)) {
            return ((Number) json).longValue();
        }
        return json == JSONObject.NULL ? null : json;
    }

    /** A value as the console prints it: bytes as "base64:...", an instance the manager holds as "@N". */
    private static String json(Object value, InstanceRegistry instances) {
        return readable(String.valueOf(printable(value, instances)));
    }

    /** JSON as a user reads it: without the escaped slashes of org.json. */
    private static String readable(String json) {
        return json.replace("\\/", "/");
    }

    private static Object printable(Object value, InstanceRegistry instances) {
        if (value instanceof byte[]) {
            return "base64:" + java.util.Base64.getEncoder().encodeToString((byte[]) value);
        }
        if (value instanceof Map) {
            Map<String, Object> map = new java.util.LinkedHashMap<>();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                map.put(String.valueOf(entry.getKey()), printable(entry.getValue(), instances));
            }
            return new JSONObject(map);
        }
        if (value instanceof List) {
            List<Object> list = new ArrayList<>();
            for (Object item : (List<?>) value) {
                list.add(printable(item, instances));
            }
            return new JSONArray(list);
        }
        if (instances != null && value != null) {
            for (Map.Entry<Long, Object> held : instances.instances.entrySet()) {
                if (((java.lang.ref.Reference<?>) held.getValue()).get() == value) {
                    return "@" + held.getKey();
                }
            }
        }
        Object wrapped = JSONObject.wrap(value);
        return wrapped == null ? String.valueOf(value) : wrapped;
    }

    private static synchronized void print(String text) {
        System.out.println(text);
        System.out.flush();
    }
}
