/** Flutter embedding stand-in: BasicMessageChannel; D sets the handler of messages from Dart. */
package a1;

public class a_2 {
    public final w6.f_2 messenger;
    public final String name;
    public final w6.m_2 codec;

    public a_2(w6.f_2 messenger, String name, w6.m_2 codec, Object taskQueue) {
        this.messenger = messenger;
        this.name = name;
        this.codec = codec;
    }

    public void D(w6.b handler) {
        messenger.setMessageHandler(name, handler == null ? null : (message, reply) -> handler.h(message, reply::reply));
    }

    /** Sends a message to the Dart side; the callback, when given, gets Dart's reply. */
    public void send(Object message, w6.b.Reply callback) {
        messenger.send(name, message, callback == null ? null : callback::e);
    }
}
