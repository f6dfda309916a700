/** CameraX stand-in: VideoMimeInfo (mime type and the chosen encoder profile). */
package encoding;

import surface.StreamInfo;

public class ResultPair {
    public final String mimeType;
    public final StreamInfo profile;

    public ResultPair(String mimeType, StreamInfo profile) {
        this.mimeType = mimeType;
        this.profile = profile;
    }
}
