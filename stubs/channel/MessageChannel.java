/** Flutter embedding stand-in: BasicMessageChannel under another name (see a1.a_2). */
package channel;

public class MessageChannel extends messaging.MessageChannel {
    public MessageChannel(w6.f_2 messenger, String name, w6.m_2 codec, Object taskQueue) {
        super(messenger, name, codec, taskQueue);
    }
}
