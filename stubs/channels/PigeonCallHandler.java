/** Flutter pigeon stand-in: a BasicMessageChannel handler as pigeon writes it; the reply arrives as a messaging.ChannelCall (reply(Object)). */
package channels;

public interface PigeonCallHandler extends w6.b {
    void onPigeonCall(Object message, messaging.ChannelCall reply);

    @Override
    default void h(Object message, w6.b.Reply reply) {
        onPigeonCall(message, new messaging.ChannelCall(null, null, reply::e));
    }
}
