/** androidx.lifecycle stand-in: ClassesInfoCache.MethodReference (a callback method and how many arguments it takes). */
package androidx.lifecycle;

import java.lang.reflect.Method;

public class CallbackInfo {
    public final int callType;
    public final Method method;

    public CallbackInfo(int callType, Method method) {
        this.callType = callType;
        this.method = method;
        method.setAccessible(true);
    }
}
