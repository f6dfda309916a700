/** Flutter embedding stand-in: another name of MethodCall (see MethodCall). */
package app.channel;

public class ChannelCall extends MethodCall {
    public ChannelCall(Object method, Object arguments) {
        super(method, arguments);
    }
}
