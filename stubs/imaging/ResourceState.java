/** CameraX stand-in: CameraStateRegistry-like state behind a lock (observer, pending entries, state). */
package imaging;

import java.util.ArrayList;
import java.util.List;

public class ResourceState {
    public final Object lock = new Object();
    public Observer observer;
    public final List<Object> pending = new ArrayList<>();
    public int state;

    public interface Observer {
        void disable();
    }
}
