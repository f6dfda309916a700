/** Flutter embedding stand-in: BasicMessageChannel, as pigeon's channels use it. */
package io.flutter.plugin.common;

public class BasicMessageChannel {
    public final BinaryMessenger messenger;
    public final String name;
    public final MessageCodec codec;
    public final Object taskQueue;

    public BasicMessageChannel(BinaryMessenger messenger, String name, MessageCodec codec, Object taskQueue) {
        this.messenger = messenger;
        this.name = name;
        this.codec = codec;
        this.taskQueue = taskQueue;
    }

    public interface MessageHandler {
        void onMessage(Object message, Reply reply);
    }

    public interface Reply {
        void reply(Object reply);
    }

    /** Sets (or, with null, removes) the handler of messages from Dart. */
    public void setMessageHandler(MessageHandler handler) {
        messenger.setMessageHandler(name, handler == null ? null : (message, reply) -> handler.onMessage(message, reply::reply));
    }

    /** Sends a message to the Dart side; the callback, when given, gets Dart's reply. */
    public void send(Object message, Reply callback) {
        messenger.send(name, message, callback == null ? null : callback::reply);
    }
}
