/** Flutter embedding stand-in: another name of MethodCall (see MethodCall), with the cursor map. */
package app.channel;

import java.util.Map;

public class MethodInvocation extends messaging.ChannelCall {
    public static Map systemCursors;

    public MethodInvocation(Object method, Object arguments) {
        super(method, arguments, null);
    }
}
