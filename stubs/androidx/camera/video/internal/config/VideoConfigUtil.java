/** CameraX stand-in: VideoConfigUtil.resolveVideoMimeInfo; no encoder profile is known here, so the default mime. */
package androidx.camera.video.internal.config;

import androidx.camera.video.MediaSpec;
import plugin.util.CameraRequest;

public final class VideoConfigUtil {
    public static VideoMimeInfo resolve(MediaSpec settings, Object videoCapabilities, CameraRequest range) {
        return new VideoMimeInfo("video/avc", null);
    }
}
