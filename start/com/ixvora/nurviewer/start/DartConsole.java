package com.ixvora.nurviewer.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.ixvora.nurviewer.MainActivity;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import plugin.util.a2_2;

/**
 * The start: runs MainActivity under Robolectric through the Flutter stand-in and plays the Dart
 * side from standard input. A line is one of:
 *   CHANNEL METHOD [JSON]          call a method from Dart; prints the reply when it comes
 *   intent JSON                    hand the activity a new intent
 *   result CODE OK|CANCELED [JSON] answer a pending activity result (7301, 7302, 7303)
 *   permission CODE granted|denied answer a permission request (50106)
 *   prompt pass|cancel             the user at the biometric prompt (device-key signing)
 * An intent or result JSON may hold action, data, type, flags, extras and uris (a list, sent as
 * EXTRA_STREAM / clip data). Every call the app sends to Dart is printed as "<- CHANNEL METHOD ARGS".
 */
@RunWith(RobolectricTestRunner.class)
public class DartConsole {
    /** The optional argument is a folder whose files the device's shared storage holds. */
    public static void main(String[] args) {
        if (args.length > 0) {
            System.setProperty("nurviewer.storage", args[0]);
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
        DartSide dart = new DartSide();
        dart.listener = call -> print("<- " + call.channel + " " + call.method + " " + json(call.arguments));
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        a2_2 messenger = (a2_2) activity.P.engine.b_2.u;
        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in))) {
                for (String line; (line = in.readLine()) != null; ) {
                    lines.put(line);
                }
            } catch (Exception ignored) {
            }
            lines.add("\u0004");
        });
        reader.setDaemon(true);
        reader.start();
        print("MainActivity started; channels: " + new java.util.TreeSet<>(messenger.handlers.keySet()));
        while (true) {
            String line = lines.poll(20, TimeUnit.MILLISECONDS);
            DartSide.idle();
            if (line == null || line.trim().isEmpty()) {
                continue;
            }
            if (line.equals("\u0004")) {
                break;
            }
            try {
                run(line.trim(), dart, activity, controller, messenger);
            } catch (Exception e) {
                print("!! " + e);
            }
        }
    }

    private void run(String line, DartSide dart, MainActivity activity, ActivityController<MainActivity> controller, a2_2 messenger)
            throws Exception {
        String[] parts = line.split("\\s+", 3);
        switch (parts[0]) {
            case "intent":
                controller.newIntent(intent(new JSONObject(line.split("\\s+", 2)[1])));
                break;
            case "result": {
                String[] more = line.split("\\s+", 4);
                Intent data = more.length > 3 ? intent(new JSONObject(more[3])) : null;
                int code = more[2].equalsIgnoreCase("OK") ? Activity.RESULT_OK : Activity.RESULT_CANCELED;
                shadowOf(activity).callOnActivityResult(Integer.parseInt(more[1]), code, data);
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
                // Answered as Android does: the permission dialog returns its result to the activity.
                ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
                boolean granted = parts[2].equals("granted");
                int[] results = new int[request.requestedPermissions.length];
                java.util.Arrays.fill(results, granted ? 0 : -1);
                if (granted) {
                    shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
                }
                Intent dialog = shadowOf(activity).getNextStartedActivityForResult().intent;
                shadowOf(activity).receiveResult(dialog, Activity.RESULT_OK, new Intent()
                        .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, request.requestedPermissions)
                        .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
                break;
            }
            default: {
                Object arguments = null;
                if (parts.length > 2) {
                    Object json = new org.json.JSONTokener(parts[2]).nextValue();
                    // The text input channel uses the JSON method codec; the others the standard one.
                    arguments = parts[0].equals("flutter/textinput") ? json : value(json);
                }
                // The reply is printed when it comes, even after later lines.
                String name = parts[0] + " " + parts[1];
                java.util.concurrent.atomic.AtomicBoolean answered = new java.util.concurrent.atomic.AtomicBoolean();
                messenger.dispatch(parts[0], new v6.k_2(parts[1], arguments), envelope -> {
                    answered.set(true);
                    DartSide.Reply reply = new DartSide.Reply(envelope);
                    print("-> " + name + ": " + (!reply.implemented ? "not implemented" : reply.errorCode != null
                            ? "error " + reply.errorCode + ": " + reply.errorMessage : json(reply.value)));
                });
                for (int i = 0; i < 3000 && !answered.get(); i++) {
                    DartSide.idle();
                    Thread.sleep(10);
                }
            }
        }
        DartSide.idle();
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

    /**
     * JSON into what the standard codec gives: Map, List, String, Boolean, Integer/Long, Double, and
     * byte[] for a string "base64:...".
     */
    private static Object value(Object json) throws Exception {
        if (json instanceof JSONObject) {
            Map<String, Object> map = new java.util.HashMap<>();
            JSONObject object = (JSONObject) json;
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, value(object.get(key)));
            }
            return map;
        }
        if (json instanceof JSONArray) {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < ((JSONArray) json).length(); i++) {
                list.add(value(((JSONArray) json).get(i)));
            }
            return list;
        }
        if (json instanceof String && ((String) json).startsWith("base64:")) {
            return java.util.Base64.getDecoder().decode(((String) json).substring(7));
        }
        return json == JSONObject.NULL ? null : json;
    }

    private static String json(Object value) {
        Object wrapped = JSONObject.wrap(value instanceof byte[] ? "<" + ((byte[]) value).length + " bytes>" : value);
        return wrapped == null ? String.valueOf(value) : wrapped.toString();
    }

    private static synchronized void print(String text) {
        System.out.println(text);
        System.out.flush();
    }
}
