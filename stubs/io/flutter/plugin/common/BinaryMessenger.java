/**
 * Flutter embedding stand-in: BinaryMessenger. Messages travel as decoded objects, so a codec has
 * nothing to turn into bytes; channel names route them between the app and the Dart side.
 */
package io.flutter.plugin.common;

public interface BinaryMessenger {
    /** Handles a message sent to one channel; the reply may be answered later, on any thread. */
    interface BinaryMessageHandler {
        void onMessage(Object message, BinaryReply reply);
    }

    interface BinaryReply {
        void reply(Object reply);
    }

    /** Sends a message from the app to the Dart side of a channel. */
    void send(String channel, Object message, BinaryReply callback);

    /** Registers (or, with null, removes) the app-side handler of a channel. */
    void setMessageHandler(String channel, BinaryMessageHandler handler);
}
