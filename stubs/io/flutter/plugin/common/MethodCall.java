/** Flutter embedding stand-in: MethodCall, a method name and its arguments. */
package io.flutter.plugin.common;

import org.json.JSONObject;

import java.util.Map;

public class MethodCall {
    public final String method;
    public final Object arguments;

    public MethodCall(String method, Object arguments) {
        this.method = method;
        this.arguments = arguments;
    }

    /** One argument of a map (or JSON object) argument, or null when there is none. */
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
