/** CameraX stand-in: VideoConfigUtil.resolveVideoMimeInfo; no encoder profile is known here, so the default mime. */
package encoding;

import app.dispatch2.MediaSettings;
import plugin.util.CameraRequest;

public final class EncoderFactory {
    public static ResultPair resolve(MediaSettings settings, Object videoCapabilities, CameraRequest range) {
        return new ResultPair("video/avc", null);
    }
}
