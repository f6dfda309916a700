/** Device stand-in: the device's media extractor (MediaExtractor), which serves a WAV file's PCM as its audio track. */
package standin;

import android.media.AudioFormat;
import android.media.MediaExtractor;
import android.media.MediaFormat;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * A Robolectric shadow of MediaExtractor (installed by robolectric.properties). A PCM WAV file
 * (8 or 16 bits, any channel count and rate) has one "audio/raw" track of 16-bit samples, 8-bit
 * samples widened as a device's WAV extractor does; a sample is a run of whole frames (as many as
 * the reader's buffer holds, at most 4096), timed at its first frame's time rounded down to whole
 * microseconds, and every frame is a sync point. Other files have no track.
 */
@Implements(MediaExtractor.class)
public class WavExtractor {
    private MediaFormat format;
    private ByteBuffer pcm;
    private int bits;
    private int channels;
    private int rate;
    private long frames;
    private long frame;
    private int read;
    private boolean selected;

    @Implementation
    protected void setDataSource(String path) throws IOException {
        ByteBuffer file = ByteBuffer.wrap(Files.readAllBytes(Paths.get(path))).order(ByteOrder.LITTLE_ENDIAN);
        if (file.limit() < 12 || file.getInt(0) != 0x46464952 || file.getInt(8) != 0x45564157) {
            return; // not "RIFF....WAVE"
        }
        // The chunks: "fmt " gives the layout, "data" the frames.
        for (int at = 12, size; at + 8 <= file.limit(); at += 8 + ((size + 1) & ~1)) {
            int id = file.getInt(at);
            size = (int) Math.min(file.getInt(at + 4) & 0xFFFFFFFFL, file.limit() - at - 8);
            if (id == 0x20746D66 && size >= 16 && file.getShort(at + 8) == 1) {
                channels = file.getShort(at + 10);
                rate = file.getInt(at + 12);
                bits = file.getShort(at + 22);
            } else if (id == 0x61746164 && channels > 0 && rate > 0 && (bits == 8 || bits == 16)) {
                pcm = ByteBuffer.wrap(file.array(), at + 8, size).slice().order(ByteOrder.LITTLE_ENDIAN);
                frames = size / (channels * bits / 8);
                format = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_RAW, rate, channels);
                format.setInteger(MediaFormat.KEY_PCM_ENCODING, AudioFormat.ENCODING_PCM_16BIT);
                format.setLong(MediaFormat.KEY_DURATION, frames * 1_000_000L / rate);
                return;
            }
        }
    }

    @Implementation
    protected int getTrackCount() {
        return format == null ? 0 : 1;
    }

    @Implementation
    protected MediaFormat getTrackFormat(int index) {
        return format;
    }

    @Implementation
    protected void selectTrack(int index) {
        selected = true;
    }

    /** To the frame at timeUs (rounded down): each frame is a sync point. */
    @Implementation
    protected void seekTo(long timeUs, int mode) {
        frame = Math.min(frames, timeUs / 1_000_000L * rate + timeUs % 1_000_000L * rate / 1_000_000L);
        read = 0;
    }

    @Implementation
    protected int readSampleData(ByteBuffer buffer, int offset) {
        if (!selected || frame >= frames) {
            return -1;
        }
        read = (int) Math.min(Math.min(4096, frames - frame), (buffer.capacity() - offset) / (channels * 2));
        buffer.position(offset);
        int from = (int) frame * channels * bits / 8;
        for (int i = 0; i < read * channels; i++) {
            int sample = bits == 8 ? ((pcm.get(from + i) & 255) - 128) << 8 : pcm.getShort(from + 2 * i);
            buffer.put((byte) sample).put((byte) (sample >> 8));
        }
        return read * channels * 2;
    }

    @Implementation
    protected long getSampleTime() {
        return selected && frame < frames ? frame * 1_000_000L / rate : -1;
    }

    @Implementation
    protected boolean advance() {
        frame = Math.min(frames, frame + (read > 0 ? read : 4096));
        read = 0;
        return frame < frames;
    }
}
