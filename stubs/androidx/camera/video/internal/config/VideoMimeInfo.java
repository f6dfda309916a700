/** CameraX stand-in: VideoMimeInfo (mime type and the chosen encoder profile). */
package androidx.camera.video.internal.config;

import androidx.camera.video.internal.VideoValidatedEncoderProfilesProxy;

public class VideoMimeInfo {
    public final String mimeType;
    public final VideoValidatedEncoderProfilesProxy profile;

    public VideoMimeInfo(String mimeType, VideoValidatedEncoderProfilesProxy profile) {
        this.mimeType = mimeType;
        this.profile = profile;
    }
}
