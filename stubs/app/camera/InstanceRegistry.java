/**
 * Flutter pigeon stand-in: the InstanceManager of the web view and camera plugins (weak and strong
 * instances by id, and for the web view the periodic release of collected ones).
 */
package app.camera;

import android.os.Handler;
import android.os.Looper;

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
    /** Identifiers of the host's own instances start above those the Dart side gives. */
    public long nextIdentifier = 65536;

    public InstanceRegistry() {
    }

    /** The web view's, as its registrar makes it: it releases collected instances every 3 s (DispatchTask kind 14). */
    public InstanceRegistry(callback.FolderCallback finalizationListener) {
        callback = finalizationListener;
        handler = new Handler(Looper.getMainLooper());
        delayMillis = 3000;
        cleanupTask = new androidx.lifecycle.DispatchTask(this, 14);
        handler.postDelayed((Runnable) cleanupTask, delayMillis);
    }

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

    /** addHostCreatedInstance: an instance the host made, under the next free identifier. */
    public long addHostCreatedInstance(Object instance) {
        long identifier = nextIdentifier++;
        register(identifier, instance);
        return identifier;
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
