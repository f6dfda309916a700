// Flutter embedding stand-in: MethodCall under another name.
package app.channel;

import java.util.Map;

import org.json.JSONObject;

/**
 * Flutter embedding stand-in: MethodCall under the name (and the subclasses) other code uses; the
 * engine makes v6.k_2, the most derived of them, so one call object passes as any of these names.
 */
public class MethodCall {
    public final Object method;
    public final Object arguments;

    public MethodCall(Object method, Object arguments) {
        this.method = method;
        this.arguments = arguments;
    }

    @SuppressWarnings("unchecked")
    public <T> T argument(String key) {
        if (arguments instanceof Map) {
            return (T) ((Map<?, ?>) arguments).get(key);
        }
        if (arguments instanceof JSONObject) {
            return (T) ((JSONObject) arguments).opt(key);
        }
        if (arguments == null) {
            return null;
        }
        throw new ClassCastException();
    }
}
