/**
 * Flutter embedding stand-in: the BinaryMessenger. Messages travel as decoded objects, so a codec
 * has nothing to turn into bytes; channel names route them between the app and the Dart side.
 */
package w6;

public interface f_2 {
    /** Handles a message sent to one channel; the reply may be answered later, on any thread. */
    interface Handler {
        void onMessage(Object message, Reply reply);
    }

    interface Reply {
        void reply(Object reply);
    }

    /** Sends a message from the app to the Dart side of a channel. */
    void send(String channel, Object message, Reply reply);

    /** Registers (or, with null, removes) the app-side handler of a channel. */
    void setMessageHandler(String channel, Handler handler);
}
