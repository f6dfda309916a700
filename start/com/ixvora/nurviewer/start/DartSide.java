package com.ixvora.nurviewer.start;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import io.flutter.embedding.engine.dart.DartMessenger;
import io.flutter.plugin.common.MethodCall;

/**
 * Plays the Dart side of the engine stand-in: sends method calls to the app's channels and waits
 * for their replies while running the main looper, and records every call the app sends to Dart.
 */
public final class DartSide {
    /** A call the app sent to Dart. */
    public static final class Call {
        public final String channel;
        public final String method;
        public final Object arguments;

        Call(String channel, String method, Object arguments) {
            this.channel = channel;
            this.method = method;
            this.arguments = arguments;
        }
    }

    /** The answer to a call: not implemented, an error, or a value. */
    public static final class Reply {
        public final boolean implemented;
        public final String errorCode;
        public final String errorMessage;
        public final Object value;

        Reply(Object envelope) {
            List<?> list = (List<?>) envelope;
            implemented = list != null;
            errorCode = list != null && list.size() > 1 ? (String) list.get(0) : null;
            errorMessage = list != null && list.size() > 1 ? (String) list.get(1) : null;
            value = list != null && list.size() == 1 ? list.get(0) : null;
        }
    }

    private static final Object NULL = new Object();
    /** When idle last ran (nanoTime) once the clock follows real time; 0: it only moves when asked. */
    private static long lastIdle;

    public final List<Call> received = Collections.synchronizedList(new ArrayList<>());
    /** Called with each call the app sends, as it arrives. */
    public volatile java.util.function.Consumer<Call> listener = call -> { };
    /** Dart's answer to the app's next call on a channel, by channel; otherwise it answers nothing. */
    public final java.util.Map<String, Object> answers = Collections.synchronizedMap(new java.util.HashMap<>());

    public DartSide() {
        DartMessenger.dart = (channel, message, reply) -> {
            // A pigeon message (a list) is named after its channel's last part; Dart's pigeon handler answers [],
            // or the answer set for the channel.
            boolean pigeon = !(message instanceof MethodCall);
            Call sent = pigeon ? new Call(channel, channel.substring(channel.lastIndexOf('.') + 1), message)
                    : new Call(channel, ((MethodCall) message).method, ((MethodCall) message).arguments);
            received.add(sent);
            listener.accept(sent);
            if (reply != null) {
                boolean answered = answers.containsKey(channel);
                reply.reply(answered ? Collections.singletonList(answers.remove(channel)) : pigeon ? new ArrayList<>() : null);
            }
        };
    }

    /**
     * Runs what is due on the main looper and lets the device stand-ins act. Once followRealTime was
     * called, the looper's clock first moves on by the time that passed since the last idle, by 50 ms
     * at most: time the process itself takes up (a slow machine) does not count.
     */
    public static void idle() {
        long now = System.nanoTime();
        long passed = lastIdle == 0 ? 0 : Math.min(50, (now - lastIdle) / 1000000);
        lastIdle = lastIdle == 0 ? 0 : now;
        shadowOf(Looper.getMainLooper()).idleFor(passed, TimeUnit.MILLISECONDS);
        StandIns.poll();
    }

    /** Whether the main looper's clock follows real time (the start) or moves only when asked (tests). */
    public static void followRealTime(boolean follow) {
        lastIdle = follow ? System.nanoTime() : 0;
    }

    /** Calls a method from Dart and waits up to timeoutMillis for the reply; null when none came. */
    public Reply call(DartMessenger messenger, String channel, String method, Object arguments, long timeoutMillis)
            throws InterruptedException {
        BlockingQueue<Object> replies = new LinkedBlockingQueue<>();
        messenger.dispatch(channel, new MethodCall(method, arguments), r -> replies.add(r == null ? NULL : r));
        long end = System.currentTimeMillis() + timeoutMillis;
        do {
            idle();
            Object reply = replies.poll(5, TimeUnit.MILLISECONDS);
            if (reply != null) {
                idle();
                return new Reply(reply == NULL ? null : reply);
            }
        } while (System.currentTimeMillis() < end);
        return null;
    }

    /** Waits until the app has sent the method to Dart (or the time is up); the last such call, or null. */
    public Call await(String method, long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        do {
            idle();
            synchronized (received) {
                for (int i = received.size() - 1; i >= 0; i--) {
                    if (received.get(i).method.equals(method)) {
                        return received.get(i);
                    }
                }
            }
            Thread.sleep(5);
        } while (System.currentTimeMillis() < end);
        return null;
    }
}
