package app.channel;

/** Flutter embedding stand-in: another name of MethodCall (see MethodCall). */
public class ChannelCall extends MethodCall {
    public ChannelCall(Object method, Object arguments) {
        super(method, arguments);
    }
}
