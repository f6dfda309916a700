package com.ixvora.nurviewer;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;

import com.ixvora.nurviewer.start.DartSide;
import com.ixvora.nurviewer.start.StandIns;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import io.flutter.embedding.engine.dart.DartMessenger;
import io.flutter.plugin.common.MethodCall;

/** Starts MainActivity as the program does, with the Dart side, and drives its channels as Dart would. */
abstract class AppHarness {
    static final String PKG = "com.ixvora.nurviewer";

    DartSide dart;
    ActivityController<MainActivity> controller;
    MainActivity activity;
    DartMessenger messenger;

    /** A new app process: the stand-ins, the Dart side, and MainActivity started with INTENT (null: none). */
    void start(Intent intent) {
        StandIns.install();
        dart = new DartSide();
        open(intent);
    }

    /** Another MainActivity in the same process. */
    void open(Intent intent) {
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        activity = controller.get();
        messenger = (DartMessenger) activity.flutterFragment.engine.dartExecutor.binaryMessenger;
    }

    /** "speech" stands for "nurviewer/speech"; a name with a slash is taken as it is. */
    static String channel(String name) {
        return name.contains("/") ? name : "nurviewer/" + name;
    }

    /** Calls a method from Dart and waits for the reply. */
    DartSide.Reply call(String channel, String method, Object arguments) throws InterruptedException {
        DartSide.Reply reply = dart.call(messenger, channel(channel), method, arguments, 10000);
        assertNotNull(channel + " " + method + " got no reply", reply);
        return reply;
    }

    Object ok(String channel, String method, Object arguments) throws InterruptedException {
        DartSide.Reply reply = call(channel, method, arguments);
        assertNull(method + ": " + reply.errorMessage, reply.errorCode);
        return reply.value;
    }

    String error(String channel, String method, Object arguments) throws InterruptedException {
        return call(channel, method, arguments).errorCode;
    }

    /** Sends a call without running the looper; its reply envelope lands in the box. */
    AtomicReference<List<?>> send(String channel, String method, Object arguments) {
        return dispatch(channel(channel), new MethodCall(method, arguments));
    }

    /** Delivers a message (a method call, or a pigeon message's list) as send does. */
    AtomicReference<List<?>> dispatch(String channel, Object message) {
        AtomicReference<List<?>> box = new AtomicReference<>();
        messenger.dispatch(channel, message, reply -> box.set((List<?>) reply));
        return box;
    }

    /** Runs the looper until the sent call is answered; its reply envelope. */
    static List<?> reply(AtomicReference<List<?>> box) throws InterruptedException {
        idleUntil(() -> box.get() != null);
        return box.get();
    }

    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            DartSide.idle();
            Thread.sleep(5);
        }
        assertTrue(done.getAsBoolean());
    }

    /** The arguments of the calls the app sent to Dart on CHANNEL with METHOD. */
    List<Map<?, ?>> sent(String channel, String method) {
        List<Map<?, ?>> calls = new ArrayList<>();
        for (DartSide.Call call : new ArrayList<>(dart.received)) {
            if (call.channel.equals(channel(channel)) && call.method.equals(method)) {
                calls.add((Map<?, ?>) call.arguments);
            }
        }
        return calls;
    }

    /** The calls the app sent to Dart since the last look. */
    List<DartSide.Call> taken() {
        synchronized (dart.received) {
            List<DartSide.Call> calls = new ArrayList<>(dart.received);
            dart.received.clear();
            return calls;
        }
    }

    static Map<String, Object> args(Object... keysAndValues) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    /** A blank PNG of the given size. */
    static byte[] png(int width, int height) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    static String repeat(char c, int count) {
        return String.join("", Collections.nCopies(count, String.valueOf(c)));
    }
}
