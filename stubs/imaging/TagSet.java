/** CameraX stand-in: TagBundle. */
package imaging;

import java.util.Collections;
import java.util.Map;

public class TagSet {
    public static final TagSet EMPTY = new TagSet(Collections.emptyMap());

    public final Map<String, Object> tags;

    public TagSet(Map<String, Object> tags) {
        this.tags = tags;
    }
}
