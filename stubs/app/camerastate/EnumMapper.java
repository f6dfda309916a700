/** CameraX stand-in: CameraRepository (cameras releasing, and the deinit completer). */
package app.camerastate;

import java.util.HashSet;
import java.util.Set;

import app.futures.FutureCompleter;

public class EnumMapper {
    public final Object lock = new Object();
    public final Set<Object> members = new HashSet<>();
    public FutureCompleter completer;
    public Object completionFuture;
}
