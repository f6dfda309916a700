/** webview_flutter stand-in: the pigeon InstanceManager (weak and strong instances by id, and the periodic release of collected ones). */
package app.camera;

import android.os.Handler;

import java.lang.ref.ReferenceQueue;
import java.util.HashMap;

public class InstanceRegistry {
    public boolean disposed;
    public final ReferenceQueue<Object> referenceQueue = new ReferenceQueue<>();
    /** Weak reference to id. */
    public final HashMap<Object, Long> weakRefs = new HashMap<>();
    /** Id to weak reference. */
    public final HashMap<Long, Object> instances = new HashMap<>();
    /** Id to strongly held instance. */
    public final HashMap<Long, Object> callbacks = new HashMap<>();
    /** The finalization listener. */
    public Object callback;
    public Handler handler;
    public Object cleanupTask;
    public long delayMillis;

    public void clear() {
        weakRefs.clear();
        instances.clear();
        callbacks.clear();
    }

    /** addDartCreatedInstance: holds the instance weakly and strongly under the Dart side's identifier. */
    public void register(long identifier, Object instance) {
        bridge2.InstanceKey key = new bridge2.InstanceKey(instance, referenceQueue);
        weakRefs.put(key, identifier);
        instances.put(identifier, key);
        callbacks.put(identifier, instance);
    }

    public Object getInstance(long identifier) {
        Object key = instances.get(identifier);
        return key == null ? null : ((java.lang.ref.Reference<?>) key).get();
    }

    /** Whether the instance is held (compared by identity). */
    public boolean containsInstance(Object instance) {
        for (Object key : instances.values()) {
            if (((java.lang.ref.Reference<?>) key).get() == instance) {
                return true;
            }
        }
        return false;
    }
}
