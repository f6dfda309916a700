/*
 * Produces a small thumbnail as image bytes for a document or video behind a content URI, or
 * returns null when none can be made. loadThumbnail reads the display name and MIME type, then
 * chooses a path. PDFs go to renderPdfThumbnail, which encodes the first page as a PNG. Videos go
 * to videoThumbnail, which encodes a bright sampled frame as a JPEG. EPUB, DOCX, PPTX and XLSX go
 * to extractFromZip, which asks a per-name policy callback about archive entries and passes the
 * chosen entry through scaleDownPng. The helpers recycle bitmaps and release streams, descriptors
 * and the retriever on both normal and exceptional exits.
 */
package app.bridge;

import android.content.ContentResolver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import app.camera.CallbackSwitch;
import kotlin.jdk7.AutoCloseableKt;
import billing.override.ResourceCloser;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import com.ixvora.nurviewer.MainActivity;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public abstract class FileThumbnails {

    /**
     * These are lower-case suffixes matched against the lower-cased display name, and they are
     * used only when the MIME type does not start with video/.
     */
    public static final List VIDEO_EXTENSIONS = CollectionsKt.listOf(new String[]{".mp4", ".mkv", ".mov", ".webm", ".avi", ".m4v", ".ts", ".wmv", ".flv", ".3gp"});

    public static final byte[] loadThumbnail(MainActivity activity, Uri uri) {
        byte[] thumbnail;
        String lowerName;
        try {
            ContentResolver contentResolver = activity.getContentResolver();
            // Only the display name column is requested. A null cursor or an empty result leaves
            // displayName null.
            Cursor cursor = contentResolver.query(uri, new String[]{"_display_name"}, null, null, null);
            String displayName = null;
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        displayName = cursor.getString(0);
                    }
                } catch (Throwable th) {
                    // Kotlin's closeFinally closes the cursor, adds any close failure to th as
                    // suppressed, and then the original throwable is rethrown.
                    AutoCloseableKt.closeFinally(cursor, th);
                    throw th;
                }
                cursor.close();
            }
            // A missing name becomes an empty string, so every extension check below fails and
            // only the MIME type can select a handler.
            if (displayName == null || (lowerName = displayName.toLowerCase(Locale.ROOT)) == null) {
                lowerName = "";
            }
            String type = contentResolver.getType(uri);
            String mimeType = type != null ? type : "";
            // Either the MIME type or the extension selects PDF. Because this test runs first, a
            // file named .pdf is rendered as a PDF whatever its MIME type says.
            if (Intrinsics.areEqual(mimeType, "application/pdf") || lowerName.endsWith(".pdf")) {
                return renderPdfThumbnail(activity, uri);
            }
            if (StringsKt.startsWith(mimeType, "video/", false)) {
                return videoThumbnail(activity, uri);
            }
            List list = VIDEO_EXTENSIONS;
            if (list == null || !list.isEmpty()) {
                Iterator it = list.iterator();
                while (it.hasNext()) {
                    if (lowerName.endsWith((String) it.next())) {
                        return videoThumbnail(activity, uri);
                    }
                }
            }
            // EPUB passes 30720 bytes as minLargeSize, while DOCX, PPTX and XLSX pass 0, and the
            // two groups pass different CallbackSwitch arguments. Any other extension returns
            // null.
            if (lowerName.endsWith(".epub")) {
                thumbnail = extractFromZip(activity, uri, 30720, new CallbackSwitch(24));
            } else if (!lowerName.endsWith(".docx") && !lowerName.endsWith(".pptx")) {
                if (!lowerName.endsWith(".xlsx")) {
                    return null;
                }
                thumbnail = extractFromZip(activity, uri, 0, new CallbackSwitch(25));
            } else {
                thumbnail = extractFromZip(activity, uri, 0, new CallbackSwitch(25));
            }
            return thumbnail;
        } catch (Exception unused) {
            return null;
        } catch (OutOfMemoryError unused) {
            return null;
        }
    }

    /**
     * Returns null when the descriptor cannot be opened or the document has no pages. The page,
     * the renderer and the descriptor are handed to their close helpers in that order, on both the
     * success and the failure paths.
     */
    public static final byte[] renderPdfThumbnail(MainActivity mainActivity, Uri uri) throws IOException {
        ParcelFileDescriptor descriptor = mainActivity.getContentResolver().openFileDescriptor(uri, "r");
        if (descriptor == null) {
            return null;
        }
        byte[] byteArray;
        try {
            PdfRenderer pdfRenderer = new PdfRenderer(descriptor);
            try {
                if (pdfRenderer.getPageCount() < 1) {
                    byteArray = null;
                } else {
                    PdfRenderer.Page page = pdfRenderer.openPage(0);
                    try {
                        // Render the first page into a 256px bitmap on a white background
                        float scale = 256.0f / Math.max(page.getWidth(), page.getHeight());
                        // A 612x792 page gives scale≈0.323 and a 197x256 bitmap. Smaller pages are
                        // scaled up. The max(1, ...) stops a very thin page from asking for a
                        // zero-sized bitmap.
                        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, (int) (page.getWidth() * scale)), Math.max(1, (int) (page.getHeight() * scale)), Bitmap.Config.ARGB_8888);
                        try {
                            // A new ARGB_8888 bitmap starts transparent and the renderer draws
                            // over existing pixels, so the white fill gives pages without their
                            // own background an opaque backdrop.
                            new Canvas(bitmap).drawColor(Color.WHITE);
                            page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                            bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
                            byteArray = byteArrayOutputStream.toByteArray();
                        } finally {
                            // recycle runs even when compress throws, so the full-size pixel
                            // buffer is freed straight away.
                            bitmap.recycle();
                        }
                    } catch (Throwable th) {
                        ResourceCloser.closeFinally(page, th);
                        throw th;
                    }
                    // On success the helper receives null as the throwable. On failure it receives
                    // the thrown one before that throwable is rethrown.
                    ResourceCloser.closeFinally(page, null);
                }
            } catch (Throwable th) {
                ResourceCloser.closeFinally(pdfRenderer, th);
                throw th;
            }
            ResourceCloser.closeFinally(pdfRenderer, null);
        } catch (Throwable th) {
            AutoCloseableKt.closeFinally(descriptor, th);
            throw th;
        }
        // The descriptor is closed last, after the renderer that reads from it.
        descriptor.close();
        return byteArray;
    }

    /**
     * Returns null for data BitmapFactory cannot decode, returns the input unchanged when it is
     * small, and otherwise returns a subsampled re-encode that is always PNG, whatever the input
     * format was.
     */
    public static final byte[] scaleDownPng(byte[] data) {
        byte[] byteArray;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, only the header is parsed into outWidth and outHeight and
        // no pixels are allocated. Undecodable data leaves these dimensions non-positive.
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        // 409600 bytes is 400 KiB. Images at or under that size are returned without re-encoding,
        // however many pixels they have.
        if (data.length <= 409600) {
            return data;
        }
        // Largest power-of-two sample size that keeps the longer side at 256px or more
        int sampleSize = 1;
        // Worked example for a 2000x1500 image: 2000/2=1000 and 2000/4=500 both stay at 256 or
        // above, but 2000/8=250 does not. sampleSize therefore ends at 4, and the decode is about
        // 500x375.
        while (Math.max(options.outWidth, options.outHeight) / (sampleSize * 2) >= 256) {
            sampleSize *= 2;
        }
        BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
        decodeOptions.inSampleSize = sampleSize;
        // A full decode at the chosen sample size can still fail and return null, which is passed
        // on to the caller.
        Bitmap decoded = BitmapFactory.decodeByteArray(data, 0, data.length, decodeOptions);
        if (decoded == null) {
            return null;
        }
        try {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            decoded.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
            byteArray = byteArrayOutputStream.toByteArray();
        } finally {
            decoded.recycle();
        }
        return byteArray;
    }

    /**
     * Samples up to four frames, at 3, 12, 30 and 60 seconds, and scores each by average
     * brightness. It keeps the brightest, falls back to a frame near the start, and returns a JPEG
     * no larger than 256 px on its longer side.
     */
    public static final byte[] videoThumbnail(MainActivity mainActivity, Uri uri) throws IOException {
        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        try {
            mediaMetadataRetriever.setDataSource(mainActivity, uri);
            String durationText = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // A missing or unparsable duration becomes 0, which turns off the length check below,
            // so all four times are tried.
            Long parsedDuration = durationText != null ? StringsKt.toLongOrNull(durationText) : null;
            long durationMs = parsedDuration != null ? parsedDuration.longValue() : 0L;
            Bitmap frameAtTime = null;
            int bestBrightness = -1;
            // Keep the brightest of a few sampled frames, stopping early once one is bright enough
            for (long seconds : new long[]{3, 12, 30, 60}) {
                // Sampling never goes past the end of the clip. For a 20000 ms clip, 3 s and 12 s
                // are tried and the loop stops at 30 s.
                if (durationMs > 0 && seconds * 1000 > durationMs) {
                    break;
                }
                // getFrameAtTime takes microseconds, so seconds are multiplied by 1000000.
                // OPTION_CLOSEST_SYNC returns the nearest sync frame rather than an exact one.
                Bitmap candidate = mediaMetadataRetriever.getFrameAtTime(seconds * 1000000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                if (candidate != null) {
                    // The steps sample roughly a 12x12 grid. A 1920x1080 frame gives steps of 160
                    // and 90, which is 144 pixels, while tiny frames fall back to a step of 1.
                    int stepX = Math.max(1, candidate.getWidth() / 12);
                    int stepY = Math.max(1, candidate.getHeight() / 12);
                    long brightnessSum = 0;
                    int samples = 0;
                    for (int y = 0; y < candidate.getHeight(); y += stepY) {
                        for (int x = 0; x < candidate.getWidth(); x += stepX) {
                            int pixel = candidate.getPixel(x, y);
                            // Each pixel gets a weighted luma of 0.3 red, 0.6 green and 0.1 blue
                            // on a 0 to 255 scale, using integer division per pixel.
                            brightnessSum += (((Color.red(pixel) * 3) + (Color.green(pixel) * 6)) + Color.blue(pixel)) / 10;
                            samples++;
                        }
                    }
                    int brightness = samples == 0 ? 0 : (int) (brightnessSum / samples);
                    // Because the test is strictly greater, a tie keeps the earlier frame. Only
                    // the current best bitmap is retained, and every other candidate is recycled
                    // immediately.
                    if (brightness > bestBrightness) {
                        if (frameAtTime != null) {
                            frameAtTime.recycle();
                        }
                        frameAtTime = candidate;
                        bestBrightness = brightness;
                    } else {
                        candidate.recycle();
                    }
                    // A score of 40 or more out of 255 ends sampling. For example, a black intro
                    // at 3 s that scores 5 leads to 12 s being tried.
                    if (bestBrightness >= 40) {
                        break;
                    }
                }
            }
            if (frameAtTime == null) {
                // This fallback covers the case where no sampled frame came back. For example, a
                // clip with a known 2000 ms duration stops before 3 s and uses time 0 instead.
                frameAtTime = mediaMetadataRetriever.getFrameAtTime(0L);
                if (frameAtTime == null) {
                    return null;
                }
            }
            try {
                float scale = 256.0f / Math.max(frameAtTime.getWidth(), frameAtTime.getHeight());
                // The frame is only ever shrunk, never enlarged. A 1280x720 frame gives a scale of
                // 0.2 and a 256x144 result, while frames already within 256 px are compressed at
                // their own size.
                Bitmap scaledBitmap = scale < 1.0f ? Bitmap.createScaledBitmap(frameAtTime, Math.max(1, (int) (frameAtTime.getWidth() * scale)), Math.max(1, (int) (frameAtTime.getHeight() * scale)), true) : frameAtTime;
                try {
                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                    scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 85, byteArrayOutputStream);
                    return byteArrayOutputStream.toByteArray();
                } finally {
                    // When no scaled copy was made, the frame is left alone here so it is not
                    // recycled twice, because the outer finally recycles it.
                    if (scaledBitmap != frameAtTime) {
                        scaledBitmap.recycle();
                    }
                }
            } finally {
                frameAtTime.recycle();
            }
        } finally {
            // release runs on every exit, including the early null return when no frame exists.
            mediaMetadataRetriever.release();
        }
    }

    /**
     * Streams the archive once. Each non-directory entry's lower-cased name goes to policyForName,
     * and the first entry whose answer is neither Boolean.FALSE nor ResizePolicy.NO is read fully
     * into memory. If that entry qualifies, it is passed to scaleDownPng and scanning ends. The
     * clock starts before the stream is opened, so the time to open it counts against the time
     * limit.
     */
    public static final byte[] extractFromZip(MainActivity mainActivity, Uri uri, int minLargeSize, Function1 policyForName) throws IOException {
        long startMillis = System.currentTimeMillis();
        InputStream inputStream = mainActivity.getContentResolver().openInputStream(uri);
        if (inputStream == null) {
            return null;
        }
        byte[] result = null;
        try {
            // An existing BufferedInputStream is reused. Any other stream is wrapped with an
            // 8192-byte buffer.
            ZipInputStream zipInputStream = new ZipInputStream(inputStream instanceof BufferedInputStream ? (BufferedInputStream) inputStream : new BufferedInputStream(inputStream, 8192));
            try {
                int entryIndex = 0;
                // Look at no more than 400 entries and for no longer than 2.5 seconds
                entries:
                while (true) {
                    int nextIndex = entryIndex + 1;
                    // Both limits are checked only before moving to the next entry. One slow entry
                    // can therefore run past 2500 ms, but no further entry is started after that.
                    if (entryIndex >= 400 || System.currentTimeMillis() - startMillis >= 2500) {
                        break;
                    }
                    ZipEntry nextEntry = zipInputStream.getNextEntry();
                    if (nextEntry == null) {
                        break;
                    }
                    if (!nextEntry.isDirectory()) {
                        String name = nextEntry.getName();
                        String lowerName = name.toLowerCase(Locale.ROOT);
                        Object policy = policyForName.invoke(lowerName);
                        if (!Intrinsics.areEqual(policy, Boolean.FALSE) && policy != ResizePolicy.NO) {
                            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                            byte[] buffer = new byte[16384];
                            while (true) {
                                int read = zipInputStream.read(buffer);
                                if (read < 0) {
                                    break;
                                }
                                byteArrayOutputStream.write(buffer, 0, read);
                                // Give up on entries larger than 4 MiB
                                if (byteArrayOutputStream.size() > 4194304) {
                                    // The labelled break leaves the whole archive, not just this
                                    // entry, so result stays null even if later entries were
                                    // usable.
                                    break entries;
                                }
                            }
                            // An IF_LARGE entry shorter than minLargeSize is read and then
                            // skipped, and the scan moves on. With a minLargeSize of 0, every
                            // IF_LARGE entry qualifies.
                            if (policy != ResizePolicy.IF_LARGE || byteArrayOutputStream.size() >= minLargeSize) {
                                // scaleDownPng can still return null for bytes that are not a
                                // decodable image, and the scan stops regardless.
                                result = scaleDownPng(byteArrayOutputStream.toByteArray());
                                break;
                            }
                        }
                    }
                    entryIndex = nextIndex;
                }
            } catch (Throwable th) {
                AutoCloseableKt.closeFinally(zipInputStream, th);
                throw th;
            }
            zipInputStream.close();
        } catch (Throwable th) {
            AutoCloseableKt.closeFinally(inputStream, th);
            throw th;
        }
        // The outer stream is closed after the zip stream that wraps it.
        inputStream.close();
        return result;
    }
}
