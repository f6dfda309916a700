// Flutter embedding stand-in: the Dart executor's BinaryMessenger.
package io.flutter.embedding.engine.dart;

import io.flutter.plugin.common.BinaryMessenger;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Flutter embedding stand-in: the Dart executor's messenger. It routes a message from the Dart side
 * to the handler registered on its channel, and hands what the app sends to the Dart-side listener.
 */
public class DartMessenger implements BinaryMessenger {
    /** The Dart side: whoever plays it receives every message the app sends. */
    public interface DartListener {
        void onMessage(String channel, Object message, BinaryMessenger.BinaryReply reply);
    }

    public final Map<String, BinaryMessenger.BinaryMessageHandler> handlers = new ConcurrentHashMap<>();
    /** The Dart side of every engine in the process. */
    public static volatile DartListener dart;

    @Override
    public void send(String channel, Object message, BinaryMessenger.BinaryReply reply) {
        DartListener listener = dart;
        if (listener != null) {
            listener.onMessage(channel, message, reply);
        } else if (reply != null) {
            // Without a Dart side the call is never handled, as with a missing Dart handler.
            reply.reply(null);
        }
    }

    @Override
    public void setMessageHandler(String channel, BinaryMessenger.BinaryMessageHandler handler) {
        if (handler == null) {
            handlers.remove(channel);
        } else {
            handlers.put(channel, handler);
        }
    }

    /** Delivers a message from the Dart side; with no handler on the channel the reply is null. */
    public void dispatch(String channel, Object message, BinaryMessenger.BinaryReply reply) {
        BinaryMessenger.BinaryMessageHandler handler = handlers.get(channel);
        if (handler == null) {
            reply.reply(null);
        } else {
            try {
                handler.onMessage(message, reply);
            } catch (RuntimeException e) {
                // As the engine does: the handler's exception is logged and the message gets an empty reply.
                android.util.Log.e("DartMessenger", "Uncaught exception in binary message listener", e);
                reply.reply(null);
            }
        }
    }
}
