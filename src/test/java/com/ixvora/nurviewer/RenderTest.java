/*
 * Robolectric tests for two worker jobs reached through the harness call helper: metafile
 * rendering ("render") and WAV conversion and clipping ("audio"). Helpers build EMF, WMF, gzip and
 * WAV bytes by hand, write them to a temporary folder, and pass the paths as "input" and "output".
 * Each render test checks the reply's width, height and detected type, and the size of the written
 * PNG. One test calls VectorCommandReader and CanvasPainter directly instead. Error tests check
 * the reply's errorCode and errorMessage, and that no output file is left behind.
 */
package com.ixvora.nurviewer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;

import app.bridge.VectorCommandReader;
import app.canvas.CanvasPainter;

import com.ixvora.nurviewer.start.DartSide;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The worker jobs: "nurviewer/render" (EMF/WMF to PNG; drawing needs native graphics) and "nurviewer/audio" (toWav, clipWav). */
@RunWith(RobolectricTestRunner.class)
public class RenderTest extends AppHarness {
    /**
     * JUnit creates and deletes this folder around each test, so inputs and outputs never leak
     * between tests.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Before
    public void start() {
        start(null);
    }

    private File write(String name, byte[] bytes) throws Exception {
        File file = tmp.newFile(name);
        Files.write(file.toPath(), bytes);
        return file;
    }

    /** An EMF: bounds 0,0..999,499, a green pen, the stock black brush, a rectangle and a line of text. */
    private static byte[] emf() {
        // 1024 bytes is more than the test metafile needs; only the bytes up to the final position
        // are copied out.
        ByteBuffer b = ByteBuffer.allocate(1024).order(ByteOrder.LITTLE_ENDIAN);
        // Header record: type 1 and size 108, bounds 0,0..999,499 (so 1000 x 500 units), an empty
        // frame, the signature and version, zero counts, then device size 1000 x 500 and
        // millimetre size 264 x 132.
        b.putInt(1).putInt(108).putInt(0).putInt(0).putInt(999).putInt(499).putInt(0).putInt(0).putInt(0).putInt(0)
                .putInt(0x464D4520).putInt(0x10000).putInt(0).putInt(0).putInt(0).putInt(0).putInt(0).putInt(0)
                .putInt(1000).putInt(500).putInt(264).putInt(132);
        // Records begin right after the 108-byte header that the record's size field declares.
        b.position(108);
        b.putInt(38).putInt(28).putInt(1).putInt(0).putInt(8).putInt(0).putInt(0x00FF00); // CreatePen 1: green
        b.putInt(37).putInt(12).putInt(1); // SelectObject pen
        b.putInt(37).putInt(12).putInt(0x80000004); // SelectObject BLACK_BRUSH
        b.putInt(43).putInt(24).putInt(100).putInt(100).putInt(400).putInt(300); // Rectangle
        b.putInt(82).putInt(104).putInt(2).putInt(-40).putInt(0).putInt(0).putInt(0).putInt(700).putInt(0)
                .putInt(0).putInt(0); // ExtCreateFontIndirectW 2: 40 units, bold
        b.put("Arial".getBytes(StandardCharsets.UTF_16LE));
        // The font record began at byte 184 and declares 104 bytes, so the next record starts at
        // 288, past the zero-filled rest of the face name.
        b.position(108 + 28 + 12 + 12 + 24 + 104);
        b.putInt(37).putInt(12).putInt(2); // SelectObject font
        byte[] text = "EMF".getBytes(StandardCharsets.UTF_16LE);
        // The size is 84: 76 bytes of fixed fields, plus 6 bytes for the three UTF-16LE characters
        // and 2 bytes of padding; the string offset 76 points just past the fixed part.
        b.putInt(84).putInt(76 + 8).putInt(0).putInt(0).putInt(0).putInt(0).putInt(1).putInt(0).putInt(0)
                .putInt(500).putInt(400).putInt(3).putInt(76).putInt(0).putInt(0).putInt(0).putInt(0).putInt(0)
                .putInt(0).put(text).putShort((short) 0); // ExtTextOutW "EMF" at 500,400
        // The EOF record is 20 bytes long, and its last field repeats that size.
        b.putInt(14).putInt(20).putInt(0).putInt(16).putInt(20); // EOF
        byte[] out = new byte[b.position()];
        System.arraycopy(b.array(), 0, out, 0, out.length);
        return out;
    }

    private static void word(OutputStream o, int v) throws Exception {
        // WMF values are 16-bit little-endian words; this writes the low byte first and drops any
        // bits above 16.
        o.write(v & 255);
        o.write((v >> 8) & 255);
    }

    /** A WMF: the placeable header (if any), the standard header, then the records (function, parameters). */
    private static byte[] wmf(byte[] placeable, int[][] records) throws Exception {
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        raw.write(placeable);
        // The standard header has 9 words, version 0x300, and size fields left at zero.
        for (int v : new int[]{1, 9, 0x300, 0, 0, 1, 0, 0, 0}) {
            word(raw, v);
        }
        for (int[] r : records) {
            // A record's 32-bit size counts words: two for the size itself, plus the function word
            // and the parameters in r. For example, the end record {0} is 3 words.
            word(raw, 2 + r.length);
            word(raw, 0);
            for (int v : r) {
                word(raw, v);
            }
        }
        return raw.toByteArray();
    }

    /** A placeable WMF, bounds 0,0..1440,720: a red ellipse from 20,20 to 1400,700. */
    private static byte[] placeableWmf() throws Exception {
        ByteBuffer header = ByteBuffer.allocate(22).order(ByteOrder.LITTLE_ENDIAN);
        // 22 bytes: key, handle 0, bounds 0,0..1440,720, 1440 units per inch, a reserved word and
        // a zero checksum.
        header.putInt(0x9AC6CDD7).putShort((short) 0).putShort((short) 0).putShort((short) 0).putShort((short) 1440)
                .putShort((short) 720).putShort((short) 1440).putInt(0).putShort((short) 0);
        // Records: a solid brush, selecting object 0, an ellipse, and the end record. WMF orders
        // the ellipse's parameters bottom, right, top, left.
        return wmf(header.array(), new int[][]{{0x2FC, 0, 0x00FF, 0, 0}, {0x12D, 0}, {0x418, 700, 1400, 20, 20}, {0}});
    }

    private static byte[] gzip(byte[] bytes) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Closing the stream writes the gzip trailer, which must happen before toByteArray or the
        // archive is cut short.
        try (GZIPOutputStream gz = new GZIPOutputStream(out)) {
            gz.write(bytes);
        }
        return out.toByteArray();
    }

    private static Bitmap png(File file) throws Exception {
        byte[] bytes = Files.readAllBytes(file.toPath());
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    // Robolectric's native graphics lack Linux Arm, so these tests check the reply and the PNG's size,
    // not its pixels.
    @Test
    public void renderDrawsAnEmfIntoAPngFittedToMaxSide() throws Exception {
        File png = new File(tmp.getRoot(), "emf.png");
        DartSide.Reply reply = call("render", "render",
                args("input", write("a.emf", emf()).getPath(), "output", png.getPath(), "maxSide", 500));
        // The EMF bounds are 1000 x 500; with maxSide 500 the longer side becomes 500, so scale
        // 0.5 gives 500 x 250.
        assertEquals(args("width", 500, "height", 250, "type", "Emf"), reply.value);
        Bitmap image = png(png);
        assertEquals(500, image.getWidth());
        assertEquals(250, image.getHeight());
    }

    @Test
    public void renderDrawsAGzippedPlaceableWmf() throws Exception {
        File png = new File(tmp.getRoot(), "wmf.png");
        DartSide.Reply reply = call("render", "render",
                args("input", write("a.wmf.gz", gzip(placeableWmf())).getPath(), "output", png.getPath(), "maxSide", 600));
        // The placeable bounds are 1440 x 720; with maxSide 600 the scale is 600/1440, which gives
        // 600 x 300.
        assertEquals(args("width", 600, "height", 300, "type", "WmfPlaceable"), reply.value);
        assertEquals(300, png(png).getHeight());
    }

    /** A WMF without placeable header whose window (origin 0,0, extent 1000x500) sets the size; a blue rectangle. */
    private static byte[] windowWmf() throws Exception {
        // SetWindowOrg 0,0, then SetWindowExt with height 500 before width 1000, then a brush, its
        // selection, a rectangle from 100,100 to 400,300, and the end record.
        return wmf(new byte[0], new int[][]{{0x20B, 0, 0}, {0x20C, 500, 1000}, {0x2FC, 0, 0, 0xFF, 0}, {0x12D, 0},
                {0x41B, 300, 400, 100, 100}, {0}});
    }

    @Test
    public void renderSizesFromTheWmfWindowAndTheDefaultOrClampedScale() throws Exception {
        File png = new File(tmp.getRoot(), "out.png");
        DartSide.Reply reply = call("render", "render",
                args("input", write("w.wmf", windowWmf()).getPath(), "output", png.getPath(), "maxSide", 200));
        // The window is 1000 x 500; with maxSide 200 that gives 200 x 100.
        assertEquals(args("width", 200, "height", 100, "type", "Wmf"), reply.value);
        assertEquals(100, png(png).getHeight());
        // Without maxSide the longer side is 2400.
        reply = call("render", "render", args("input", write("a.emf", emf()).getPath(), "output", png.getPath()));
        // 2400 / 1000 gives a scale of 2.4, so the 1000 x 500 EMF renders at 2400 x 1200.
        assertEquals(args("width", 2400, "height", 1200, "type", "Emf"), reply.value);
        // The scale is at most 8: a 10 x 5 EMF gives 80 x 40, however large maxSide is.
        byte[] tiny = emf();
        // Bytes 16 and 20 hold the bounds' right and bottom edges; setting them to 9 and 4 makes
        // the picture 10 x 5. The default would give a scale of 240, which is clamped to 8.
        ByteBuffer.wrap(tiny).order(ByteOrder.LITTLE_ENDIAN).putInt(16, 9).putInt(20, 4);
        reply = call("render", "render", args("input", write("tiny.emf", tiny).getPath(), "output", png.getPath()));
        assertEquals(args("width", 80, "height", 40, "type", "Emf"), reply.value);
    }

    /** An EMF bit-block transfer (76, SRCCOPY) of a 64 x 2 bitmap to 0,16: its 24-bit DIB header and rows follow the record. */
    @Test
    public void anEmfBitBltCopiesTheWholeBitmap() {
        ByteBuffer b = ByteBuffer.allocate(524).order(ByteOrder.LITTLE_ENDIAN);
        // The record fields are: bounds; destination 0,16 at 64 x 2; the raster operation; source
        // 0,0; an identity transform; background colour and usage; then the DIB header at offset
        // 100 (40 bytes) and the pixels at offset 140 (384 bytes).
        b.putInt(76).putInt(524).putInt(0).putInt(16).putInt(63).putInt(17).putInt(0).putInt(16).putInt(64).putInt(2)
                .putInt(0x00CC0020).putInt(0).putInt(0).putFloat(1).putFloat(0).putFloat(0).putFloat(1).putFloat(0).putFloat(0)
                .putInt(0).putInt(0).putInt(100).putInt(40).putInt(140).putInt(384);
        // 64 pixels at 24 bits is 192 bytes per row, and two rows make the 384 bytes that reach
        // the record's end at 524.
        b.putInt(40).putInt(64).putInt(2).putShort((short) 1).putShort((short) 24).putInt(0).putInt(384);
        // The canvas is 64 x 32 with an identity matrix, so record coordinates map straight to
        // pixels.
        CanvasPainter painter = new CanvasPainter(Bitmap.createBitmap(64, 32, Bitmap.Config.ARGB_8888), new Matrix());
        new VectorCommandReader(b, 0).parseCommands(painter);
        // The bitmap is the source as a whole; its header's first words are no source size.
        String drawn = shadowOf((Canvas) painter.canvas).getDescription();
        assertTrue(drawn, drawn.contains("taken from Rect(0, 0 - 64, 2)"));
    }

    @Test
    public void renderRejectsMissingArgumentsAndFilesThatAreNoMetafile() throws Exception {
        File png = new File(tmp.getRoot(), "out.png");
        DartSide.Reply reply = call("render", "render", args("input", write("x.emf", emf()).getPath()));
        assertEquals("bad-argument", reply.errorCode);
        // 23 zero bytes are shorter than any metafile header, and that case gets this message.
        reply = call("render", "render", args("input", write("short.emf", new byte[23]).getPath(), "output", png.getPath()));
        assertEquals("render-failed", reply.errorCode);
        assertEquals("The metafile is unavailable or too large.", reply.errorMessage);
        byte[] text = "Just some text, not a metafile at all.".getBytes(StandardCharsets.US_ASCII);
        reply = call("render", "render", args("input", write("t.emf", text).getPath(), "output", png.getPath()));
        assertEquals("This is not a Windows metafile.", reply.errorMessage);
        // A WMF with neither placeable bounds nor a window has no area to draw.
        byte[] bare = new byte[40];
        // Only the standard header words are set, with no placeable header, no window records and
        // no bounds.
        ByteBuffer.wrap(bare).order(ByteOrder.LITTLE_ENDIAN).putShort((short) 1).putShort((short) 9).putShort((short) 0x300);
        reply = call("render", "render", args("input", write("bare.wmf", bare).getPath(), "output", png.getPath()));
        assertEquals("The metafile has no drawing area.", reply.errorMessage);
        // A gzip file may expand to 64 MiB at most.
        ByteArrayOutputStream bomb = new ByteArrayOutputStream();
        try (GZIPOutputStream gz = new GZIPOutputStream(bomb)) {
            gz.write(placeableWmf());
            // The placeable WMF plus 64 MiB of zeros expands past the 64 MiB limit, even though
            // the compressed file is small.
            gz.write(new byte[64 << 20]);
        }
        reply = call("render", "render", args("input", write("bomb.wmf.gz", bomb.toByteArray()).getPath(), "output", png.getPath()));
        assertEquals("The compressed metafile expands past its safe size.", reply.errorMessage);
        // A failed render must not leave a partial PNG at the output path.
        assertFalse(png.exists());
        // Each channel serves only its own methods, so the render channel reports toWav as not
        // implemented.
        assertFalse(call("render", "toWav", args()).implemented);
    }

    /** A PCM WAV file of DATA. */
    private static byte[] wav(int rate, int channels, int bits, byte[] data) {
        ByteBuffer b = ByteBuffer.allocate(44 + data.length).order(ByteOrder.LITTLE_ENDIAN);
        // The byte rate is rate x channels x bits / 8, for example 44100 x 2 x 16 / 8 = 176400,
        // and the block align is the bytes per frame, 4 here.
        b.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + data.length)
                .put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16).putShort((short) 1)
                .putShort((short) channels).putInt(rate).putInt(rate * channels * bits / 8)
                .putShort((short) (channels * bits / 8)).putShort((short) bits)
                .put("data".getBytes(StandardCharsets.US_ASCII)).putInt(data.length).put(data);
        return b.array();
    }

    @Test
    public void toWavAndClipWavWriteThePcmOfTheFirstAudioTrack() throws Exception {
        // 0.6 s of 44.1 kHz stereo 16-bit samples.
        byte[] pcm = new byte[26460 * 4];
        // A repeating ramp pattern means any misplaced or shifted byte shows up in the array
        // comparison.
        for (int i = 0; i < pcm.length; i++) {
            pcm[i] = (byte) (i * 7);
        }
        File in = write("talk.wav", wav(44100, 2, 16, pcm));
        File out = new File(tmp.getRoot(), "out.wav");
        DartSide.Reply reply = call("audio", "toWav", args("input", in.getPath(), "output", out.getPath()));
        // 26460 frames at 44100 Hz is exactly 0.6 s, so the duration is 600 ms, and the output
        // bytes equal the input file.
        assertEquals(args("path", out.getPath(), "sampleRate", 44100, "channels", 2, "durationMs", 600L), reply.value);
        assertArrayEquals(wav(44100, 2, 16, pcm), Files.readAllBytes(out.toPath()));

        // From 100 ms to 500 ms: frames 4410 to 22050.
        reply = call("audio", "clipWav", args("input", in.getPath(), "output", out.getPath(), "startMs", 100, "endMs", 500));
        // 500 − 100 = 400 ms; the clip is taken at whole frames, 0.1 x 44100 and 0.5 x 44100, at 4
        // bytes per frame.
        assertEquals(400L, ((Map<?, ?>) reply.value).get("durationMs"));
        assertArrayEquals(wav(44100, 2, 16, Arrays.copyOfRange(pcm, 4410 * 4, 22050 * 4)), Files.readAllBytes(out.toPath()));

        // 8-bit samples are widened to 16 bits.
        in = write("low.wav", wav(8000, 1, 8, new byte[]{(byte) 0x80, (byte) 0xFF, 0}));
        reply = call("audio", "toWav", args("input", in.getPath(), "output", out.getPath()));
        assertEquals(8000, ((Map<?, ?>) reply.value).get("sampleRate"));
        // Each unsigned 8-bit sample becomes (v − 128) << 8: 0x80 becomes 0, 0xFF becomes 0x7F00
        // and 0 becomes 0x8000, written low byte first.
        assertArrayEquals(wav(8000, 1, 16, new byte[]{0, 0, 0, 0x7F, 0, (byte) 0x80}), Files.readAllBytes(out.toPath()));
    }

    @Test
    public void audioRejectsBadRangesMissingFilesAndFilesWithoutAudio() throws Exception {
        File in = write("talk.m4a", new byte[]{1, 2, 3});
        File out = new File(tmp.getRoot(), "talk.wav");
        // Missing output, an empty range where start equals end, and a missing input file are all
        // answered as bad arguments.
        DartSide.Reply reply = call("audio", "toWav", args("input", in.getPath()));
        assertEquals("bad-argument", reply.errorCode);
        reply = call("audio", "clipWav", args("input", in.getPath(), "output", out.getPath(), "startMs", 500, "endMs", 500));
        assertEquals("bad-argument", reply.errorCode);
        reply = call("audio", "toWav", args("input", new File(tmp.getRoot(), "none").getPath(), "output", out.getPath()));
        assertEquals("bad-argument", reply.errorCode);
        reply = call("audio", "toWav", args("input", in.getPath(), "output", out.getPath()));
        // Three bytes hold no audio track, which is reported as unsupported, and no output is
        // created.
        assertEquals("unsupported", reply.errorCode);
        assertFalse(out.exists());
        assertFalse(call("audio", "render", args()).implemented);
    }
}
