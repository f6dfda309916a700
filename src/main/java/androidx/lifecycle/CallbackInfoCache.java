/*
 * Turns a map from callback descriptors to lifecycle events into lists of callbacks per event, and
 * calls such a list of reflected observer methods on a receiver. The constructor builds
 * eventToHandlers once from handlerToEvent. Callers then pass one event's list to invokeCallbacks.
 */
package androidx.lifecycle;

import bridge2.WebViewCallback;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class CallbackInfoCache {
    public final HashMap handlerToEvent;
    public final HashMap eventToHandlers;

    public CallbackInfoCache(HashMap handlerToEvent) {
        this.handlerToEvent = handlerToEvent;
        this.eventToHandlers = new HashMap();
        // Each handler is appended to the list for its event, so an event with several handlers
        // maps to one list holding all of them, in entry-set order.
        for (Map.Entry entry : (Set<Map.Entry>) handlerToEvent.entrySet()) {
            LifecycleEvent lifecycleEvent = (LifecycleEvent) entry.getValue();
            List list = (List) this.eventToHandlers.get(lifecycleEvent);
            if (list == null) {
                list = new ArrayList();
                this.eventToHandlers.put(lifecycleEvent, list);
            }
            list.add((CallbackInfo) entry.getKey());
        }
    }

    public static void invokeCallbacks(List callbacks, LifecycleOwner lifecycleOwner, LifecycleEvent event, Object receiver) {
        if (callbacks != null) {
            // Callbacks run from the last list entry to the first. A failing invocation is logged
            // and ends the loop, so the entries before it in the list are not called.
            for (int i = callbacks.size() - 1; i >= 0; i--) {
                CallbackInfo callbackInfo = (CallbackInfo) callbacks.get(i);
                Method method = callbackInfo.method;
                try {
                    int callType = callbackInfo.callType;
                    // callType sets how many arguments are passed: 0 passes none, 1 passes the
                    // owner, and 2 passes the owner and the event. Any other value skips the
                    // callback.
                    if (callType == 0) {
                        method.invoke(receiver, null);
                    } else if (callType == 1) {
                        method.invoke(receiver, lifecycleOwner);
                    } else if (callType == 2) {
                        method.invoke(receiver, lifecycleOwner, event);
                    }
                } catch (IllegalAccessException e) {
                    WebViewCallback.logException(e);
                    return;
                } catch (InvocationTargetException e) {
                    WebViewCallback.warn("Failed to call observer method", e.getCause());
                    return;
                }
            }
        }
    }
}
