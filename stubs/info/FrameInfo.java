/** CameraX stand-in: ImmutableImageInfo (tag bundle and timestamp). */
package info;

import imaging.TagSet;

public class FrameInfo {
    public final Object rotation;
    public final TagSet tags;
    public final long timestamp;

    public FrameInfo(Object rotation, TagSet tags, long timestamp) {
        this.rotation = rotation;
        this.tags = tags;
        this.timestamp = timestamp;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
