/** Flutter embedding stand-in: BasicMessageChannel under another name (see a1.a_2). */
package channel;

public class BasicMessageChannel extends a1.a_2 {
    public Object scheduler;

    public BasicMessageChannel(w6.f_2 messenger, String name, codec.MessageCodec codec, Object taskQueue) {
        super(messenger, name, codec, taskQueue);
    }
}
