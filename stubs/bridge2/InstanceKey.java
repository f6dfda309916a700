/** webview_flutter stand-in: the weak reference the InstanceManager keeps for an instance. */
package bridge2;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;

public class InstanceKey extends WeakReference<Object> {
    public InstanceKey(Object instance, ReferenceQueue<Object> queue) {
        super(instance, queue);
    }
}
