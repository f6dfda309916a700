/** CameraX stand-in: BufferedAudioStream's buffer settings. */
package app.audio;

public class AudioStreamHolder {
    public int bufferSize;
    public int bytesPerFrame;
}
