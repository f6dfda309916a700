/** CameraX stand-in: DeferrableSurface (termination future, use count, global debug counts). */
package androidx.camera.core.impl;

import android.util.Log;

import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicInteger;

public class DeferrableSurface {
    public static final AtomicInteger closeCount = new AtomicInteger();
    public static final AtomicInteger nextId = new AtomicInteger();

    public final Object lock = new Object();
    public boolean closed;
    public int useCount;
    public Future<?> terminationFuture;

    /** printGlobalDebugCounts */
    public void terminate(int totalCount, String event, int usedCount) {
        Log.d("DeferrableSurface", "Surface count: total " + totalCount + ", used " + usedCount + " [" + event + " " + this + "]");
    }
}
