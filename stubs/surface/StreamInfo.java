/** CameraX stand-in: VideoValidatedEncoderProfilesProxy (the encoder profile chosen for a stream). */
package surface;

public class StreamInfo {
}
