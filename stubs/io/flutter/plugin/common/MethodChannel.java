/**
 * Flutter embedding stand-in: MethodChannel. A call reaches the handler as a MethodCall; its answer goes
 * back in Flutter's envelope: [value] on success, [code, message, details] on error, null when not
 * implemented. Calls the app makes are answered the same way.
 */
package io.flutter.plugin.common;

import java.util.Arrays;
import java.util.List;

public class MethodChannel {
    public final BinaryMessenger messenger;
    public final String name;

    /** codec: the method codec (messages stay objects here, so it has nothing to do). */
    public MethodChannel(BinaryMessenger messenger, String name, int codec) {
        this.messenger = messenger;
        this.name = name;
    }

    public MethodChannel(BinaryMessenger messenger, String name, MethodCodec codec) {
        this(messenger, name, 1);
    }

    public MethodChannel(BinaryMessenger messenger, String name) {
        this(messenger, name, 1);
    }

    public interface Result {
        void success(Object result);

        void error(String code, String message, Object details);

        void notImplemented();
    }

    public interface MethodCallHandler {
        void onMethodCall(MethodCall call, Result result);
    }

    /** Sets (or, with null, removes) the handler of calls from the Dart side. */
    public void setMethodCallHandler(MethodCallHandler handler) {
        messenger.setMessageHandler(name, handler == null ? null : (message, reply) -> {
            IncomingResultHandler result = new IncomingResultHandler(reply);
            try {
                handler.onMethodCall((MethodCall) message, result);
            } catch (RuntimeException e) {
                result.error("error", e.getMessage(), null);
            }
        });
    }

    public void invokeMethod(String method, Object arguments) {
        invokeMethod(method, arguments, null);
    }

    /** Invokes a Dart method; the result, when given, gets Dart's answer. */
    public void invokeMethod(String method, Object arguments, Result result) {
        messenger.send(name, new MethodCall(method, arguments), result == null ? null : envelope -> {
            if (envelope == null) {
                result.notImplemented();
            } else {
                List<?> list = (List<?>) envelope;
                if (list.size() == 1) {
                    result.success(list.get(0));
                } else {
                    result.error((String) list.get(0), (String) list.get(1), list.get(2));
                }
            }
        });
    }

    /** The answer to one call, sent back once in the envelope. */
    static class IncomingResultHandler implements Result {
        final BinaryMessenger.BinaryReply reply;

        IncomingResultHandler(BinaryMessenger.BinaryReply reply) {
            this.reply = reply;
        }

        @Override
        public void success(Object value) {
            reply.reply(Arrays.asList(value));
        }

        @Override
        public void error(String code, String message, Object details) {
            reply.reply(Arrays.asList(code, message, details));
        }

        @Override
        public void notImplemented() {
            reply.reply(null);
        }
    }
}
