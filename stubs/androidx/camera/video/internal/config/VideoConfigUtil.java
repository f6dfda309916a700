/** CameraX stand-in: VideoConfigUtil.resolveVideoMimeInfo; no encoder profile is known here, so the default mime. */
package androidx.camera.video.internal.config;

import androidx.camera.video.MediaSpec;
import androidx.camera.core.DynamicRange;

public final class VideoConfigUtil {
    public static VideoMimeInfo resolveVideoMimeInfo(MediaSpec settings, Object videoCapabilities, DynamicRange range) {
        return new VideoMimeInfo("video/avc", null);
    }
}
