/** CameraX stand-in: TakePictureManager (the requests in flight). */
package app.dispatch3;

import java.util.ArrayList;
import java.util.List;

public class RequestTracker {
    public final List<ProcessingState> requests = new ArrayList<>();
}
