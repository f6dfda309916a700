/**
 * Flutter embedding stand-in: another name of MethodCall (see app.channel.MethodCall); pigeon
 * handlers also get their reply under this name, which answers through reply.
 */
package messaging;

public class ChannelCall extends app.channel.ChannelCall {
    public final w6.f_2.Reply replyTo;

    public ChannelCall(Object method, Object arguments, w6.f_2.Reply replyTo) {
        super(method, arguments);
        this.replyTo = replyTo;
    }

    public void reply(Object reply) {
        replyTo.reply(reply);
    }
}
