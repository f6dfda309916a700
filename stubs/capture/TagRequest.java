/** CameraX stand-in: the capture request whose tag the next image carries (tag key and values). */
package capture;

import java.util.List;

public class TagRequest {
    public String tagKey;
    public List<Object> tagValues;
}
