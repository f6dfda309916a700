/**
 * CameraX stand-in: CameraRepository (the cameras by id, the ones releasing, the deinit completer
 * and future), as CameraX's shutdown and the release of each camera use it.
 */
package androidx.camera.core.impl;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import app.futures.FutureCompleter;

public class CameraRepository {
    public final Object lock = new Object();
    public final Set<Object> members = new HashSet<>();
    public FutureCompleter completer;
    public Object completionFuture;
    public final Map<String, capture.CameraSession> cameras = new LinkedHashMap<>();
    /** The cameras still releasing (the same set as members). */
    public final Set<Object> pending = members;
    public concurrent.FutureCompleter deinitCompleter;
    public outcomes.CameraOutcome outcome;
}
