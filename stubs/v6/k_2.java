/** Flutter embedding stand-in: MethodCall, a method name (q) and its arguments (r). */
package v6;

public class k_2 extends app.channel.MethodInvocation {
    public final String q;
    public final Object r;

    public k_2(String method, Object arguments) {
        super(method, arguments);
        this.q = method;
        this.r = arguments;
    }

    /** One argument of a map (or JSON object) argument, or null when there is none. */
    public <T> T a(String key) {
        return argument(key);
    }
}
