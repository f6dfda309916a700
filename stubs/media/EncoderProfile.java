/** CameraX stand-in: EncoderProfilesProxy.AudioProfile. */
package media;

public class EncoderProfile {
}
