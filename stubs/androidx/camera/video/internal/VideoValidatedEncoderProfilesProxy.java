/** CameraX stand-in: VideoValidatedEncoderProfilesProxy (the encoder profile chosen for a stream). */
package androidx.camera.video.internal;

public class VideoValidatedEncoderProfilesProxy {
}
