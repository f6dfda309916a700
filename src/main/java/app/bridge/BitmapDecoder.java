/*
 * Decodes device-independent bitmap data held in a byte array into Android bitmaps. decodeDib
 * reads a core or extended header at a caller-given offset and builds a palette or bit-field
 * masks. It then either walks uncompressed rows, or expands run-length data through decodeRle and
 * maps the indices through the palette, or hands embedded JPEG/PNG data to decodeSampled.
 * decodeSampled measures the image first and picks a power-of-two sample size, recording any
 * downscale in sampleSizes. decodeDib turns any exception or out-of-memory error into null.
 */
package app.bridge;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

import kotlin.ranges.RangesKt;

public final class BitmapDecoder {

    // Sample size of bitmaps that were decoded downscaled
    public static final Map sampleSizes = Collections.synchronizedMap(new WeakHashMap());

    /**
     * headerOffset points at the header's size field; bitsOffset and bitsLength locate the pixel
     * data. Returns null for a negative offset, an unknown or truncated header, a plane count
     * other than 0 or 1, nonpositive dimensions, or more than 67,108,864 pixels. It also returns
     * null when bitsOffset lies outside the array or RLE decoding fails. The pixel paths build
     * ARGB_8888; the embedded-image path returns whatever BitmapFactory produces.
     */
    public static Bitmap decodeDib(int headerOffset, int bitsOffset, int bitsLength, byte[] data) {
        if (headerOffset >= 0) {
            try {
                // The 12 bytes of the smallest (core) header must exist before any field is read.
                // All fields are little-endian.
                if (headerOffset + 12 <= data.length) {
                    ByteBuffer buffer = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
                    int headerSize = buffer.getInt(headerOffset);
                    int width;
                    int signedHeight;
                    short planes;
                    short bitCount;
                    int compression;
                    int colorsUsed;
                    if (headerSize != 12) {
                        // Any non-core header must be at least 40 bytes and lie wholly inside the
                        // array. Only its first 36 bytes are read as fields, but headerSize still
                        // decides where the palette begins.
                        if (headerSize < 40 || headerOffset + headerSize > data.length) {
                            return null;
                        }
                        width = buffer.getInt(headerOffset + 4);
                        signedHeight = buffer.getInt(headerOffset + 8);
                        planes = buffer.getShort(headerOffset + 12);
                        bitCount = buffer.getShort(headerOffset + 14);
                        compression = buffer.getInt(headerOffset + 16);
                        colorsUsed = buffer.getInt(headerOffset + 32);
                    } else {
                        // Core header: 16-bit dimensions, no compression, no color count
                        width = buffer.getShort(headerOffset + 4);
                        // getShort sign-extends, so a core dimension of 32768 or more reads as
                        // negative: width is then rejected below, and such a height is taken as
                        // top-down.
                        signedHeight = buffer.getShort(headerOffset + 6);
                        planes = buffer.getShort(headerOffset + 8);
                        bitCount = buffer.getShort(headerOffset + 10);
                        compression = 0;
                        colorsUsed = 0;
                    }
                    // A plane count of 0 is tolerated alongside the expected 1.
                    if (planes != 1 && planes != 0) {
                        return null;
                    }
                    int height;
                    boolean topDown;
                    // A negative height marks rows stored top to bottom; otherwise the first
                    // stored row is the bottom one, e.g. with height 3 stored row 0 lands in
                    // destination row 2.
                    if (signedHeight < 0) {
                        height = -signedHeight;
                        topDown = true;
                    } else {
                        topDown = false;
                        height = signedHeight;
                    }
                    // The product is computed in long so it cannot wrap before the comparison;
                    // e.g. 10000 x 10000 = 100,000,000 exceeds 67,108,864 and is rejected.
                    if (width <= 0 || height <= 0 || (long) width * height > 67108864L) {
                        return null;
                    }
                    // Compression 4 and 5 go to the embedded-image branch at the end; every other
                    // value, including unknown ones, is treated as raw or run-length pixels.
                    if (compression != 4 && compression != 5) {
                        // The palette starts right after the header, and so do the masks for
                        // compression 3 with a header shorter than 52 bytes.
                        int paletteOffset = headerOffset + headerSize;
                        int[] palette = new int[0];
                        // The defaults take red from bits 16–23, green from 8–15 and blue from
                        // 0–7. They are only consulted for compression 3, where they stay in use
                        // if the mask bytes fall outside the array.
                        int[] masks = {16711680, 65280, 255};
                        if (compression == 3) {
                            // Bit field masks follow the header or sit inside an extended header
                            int maskOffset = headerSize >= 52 ? headerOffset + 40 : paletteOffset;
                            if (maskOffset + 12 <= data.length) {
                                masks = new int[3];
                                masks[0] = buffer.getInt(maskOffset);
                                masks[1] = buffer.getInt(maskOffset + 4);
                                masks[2] = buffer.getInt(maskOffset + 8);
                            }
                        }
                        int[] channelMasks = masks;
                        if (bitCount <= 8) {
                            // A colorsUsed of 0 means a full table: bitCount 4 gives 16 entries, 8
                            // gives 256. Entries that would run past the data stay 0, which is
                            // transparent black.
                            int paletteSize = colorsUsed > 0 ? colorsUsed : 1 << bitCount;
                            // Core headers use 3-byte entries, larger headers 4-byte ones whose
                            // fourth byte is ignored; every palette colour is fully opaque.
                            int entrySize = headerSize == 12 ? 3 : 4;
                            int[] colors = new int[paletteSize];
                            for (int entry = 0; entry < paletteSize; entry++) {
                                int entryOffset = (entry * entrySize) + paletteOffset;
                                if (entryOffset + entrySize > data.length) {
                                    break;
                                }
                                // Entries are stored blue, green, red.
                                colors[entry] = Color.rgb(data[entryOffset + 2] & 255, data[entryOffset + 1] & 255, data[entryOffset] & 255);
                            }
                            palette = colors;
                        }
                        int rowBits = width * bitCount;
                        // Rows are padded to whole 4-byte words: width 10 at 24 bits is 240 bits,
                        // (240 + 31) / 32 = 8 words, so a 32-byte stride.
                        int stride = ((rowBits + 31) / 32) * 4;
                        // An out-of-range bitsOffset skips decoding and the method ends with null.
                        if (bitsOffset >= 0 && bitsOffset <= data.length) {
                            if (compression == 1 || compression == 2) {
                                byte[] indices = decodeRle(data, bitsOffset, Math.min(data.length, bitsOffset + bitsLength), width, height, compression == 2);
                                if (indices != null) {
                                    int[] pixels = new int[width * height];
                                    for (int row = 0; row < height; row++) {
                                        int destRow = topDown ? row : (height - 1) - row;
                                        for (int x = 0; x < width; x++) {
                                            // Indices beyond the palette, or any index when
                                            // bitCount exceeds 8 and no palette was built, become
                                            // opaque black.
                                            int index = indices[(row * width) + x] & 255;
                                            pixels[(destRow * width) + x] = index >= 0 && index < palette.length ? palette[index] : Color.BLACK;
                                        }
                                    }
                                    return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
                                }
                            } else {
                                int[] pixels = new int[width * height];
                                for (int row = 0; row < height; row++) {
                                    int destRow = topDown ? row : (height - 1) - row;
                                    int rowStart = bitsOffset + (row * stride);
                                    // A row is decoded if either its padded stride or its unpadded
                                    // bytes fit, since pixel reads stay within the unpadded
                                    // length. The first row fitting neither stops decoding and
                                    // leaves later rows 0, i.e. transparent.
                                    if (rowStart + stride > data.length && rowStart + ((rowBits + 7) / 8) > data.length) {
                                        break;
                                    }
                                    for (int x = 0; x < width; x++) {
                                        int color;
                                        if (bitCount != 1) {
                                            if (bitCount != 4) {
                                                if (bitCount != 8) {
                                                    if (bitCount != 16) {
                                                        if (bitCount != 24) {
                                                            if (bitCount != 32) {
                                                                // Bit depths other than 1, 4, 8, 16, 24 and 32
                                                                // produce opaque black pixels.
                                                                color = Color.BLACK;
                                                            } else {
                                                                int offset = rowStart + (x * 4);
                                                                // Assembled low byte first. Both branches extract
                                                                // only three channels, so any alpha in the top byte
                                                                // is dropped.
                                                                int value = (data[offset] & 255) | ((data[offset + 1] & 255) << 8) | ((data[offset + 2] & 255) << 16) | ((data[offset + 3] & 255) << 24);
                                                                if (compression == 3) {
                                                                    color = Color.rgb(scaleChannel(value, channelMasks[0]), scaleChannel(value, channelMasks[1]), scaleChannel(value, channelMasks[2]));
                                                                } else {
                                                                    color = Color.rgb((value >> 16) & 255, (value >> 8) & 255, value & 255);
                                                                }
                                                            }
                                                        } else {
                                                            int offset = rowStart + (x * 3);
                                                            // 24-bit pixels are stored blue, green, red.
                                                            color = Color.rgb(data[offset + 2] & 255, data[offset + 1] & 255, data[offset] & 255);
                                                        }
                                                    } else {
                                                        int offset = rowStart + (x * 2);
                                                        // Low byte first. In the default 5-5-5 layout,
                                                        // 0x7FFF gives 31 per channel, scaled by 255/31 to
                                                        // 255, and 0x0010 gives blue 16 * 255 / 31 = 131
                                                        // with red and green 0.
                                                        int value = (data[offset] & 255) | ((data[offset + 1] & 255) << 8);
                                                        if (compression == 3) {
                                                            color = Color.rgb(scaleChannel(value, channelMasks[0]), scaleChannel(value, channelMasks[1]), scaleChannel(value, channelMasks[2]));
                                                        } else {
                                                            // 5-5-5 RGB
                                                            color = Color.rgb(((value >> 10) & 31) * 255 / 31, ((value >> 5) & 31) * 255 / 31, (value & 31) * 255 / 31);
                                                        }
                                                    }
                                                } else {
                                                    int index = data[rowStart + x] & 255;
                                                    if (index >= 0 && index < palette.length) {
                                                        color = palette[index];
                                                    } else {
                                                        color = Color.BLACK;
                                                    }
                                                }
                                            } else {
                                                // Two pixels per byte with even x in the high
                                                // nibble: x = 3 reads byte 1 and takes its low
                                                // nibble.
                                                int index = ((data[rowStart + (x / 2)] & 255) >> (x % 2 == 0 ? 4 : 0)) & 15;
                                                if (index >= 0 && index < palette.length) {
                                                    color = palette[index];
                                                } else {
                                                    color = Color.BLACK;
                                                }
                                            }
                                        } else {
                                            // Eight pixels per byte, most significant bit first: x
                                            // = 10 reads byte 1 shifted right by 5. The
                                            // sign-extended byte is harmless because & 1 keeps
                                            // only that bit.
                                            int index = (data[rowStart + (x / 8)] >> (7 - (x % 8))) & 1;
                                            if (index >= 0 && index < palette.length) {
                                                color = palette[index];
                                            } else {
                                                color = Color.BLACK;
                                            }
                                        }
                                        pixels[(destRow * width) + x] = color;
                                    }
                                }
                                return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
                            }
                        }
                    } else {
                        // Embedded JPEG or PNG data
                        int start = RangesKt.coerceIn(bitsOffset, 0, data.length);
                        // The start is clamped into the array and the length to what remains. The
                        // header's width and height serve only as fallbacks when BitmapFactory
                        // cannot read the bounds.
                        return decodeSampled(data, start, Math.min(bitsLength, data.length - start), width, height);
                    }
                }
            } catch (Exception | OutOfMemoryError e) {
                return null;
            }
        }
        return null;
    }

    /**
     * A bounds-only pass reads the real size, and a second pass decodes at the chosen sample size.
     * Returns null for more than 67,108,864 pixels or when BitmapFactory returns no bitmap.
     */
    public static Bitmap decodeSampled(byte[] data, int offset, int length, int fallbackWidth, int fallbackHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, offset, length, options);
        long width = options.outWidth > 0 ? options.outWidth : fallbackWidth;
        long height = options.outHeight > 0 ? options.outHeight : fallbackHeight;
        long pixelCount = width * height;
        if (pixelCount > 67108864) {
            return null;
        }
        // Halve the resolution until the decoded bitmap is small enough
        int sampleSize = 1;
        while (true) {
            long scale = sampleSize;
            // The sample divides each side, so the pixel count shrinks by its square. For 8000 x
            // 6000 = 48,000,000, size 1 is too large and size 2 gives 12,000,000 ≤ 16,777,216. The
            // cap above bounds the loop.
            if (pixelCount / (scale * scale) <= 16777216) {
                break;
            }
            sampleSize *= 2;
        }
        BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
        decodeOptions.inSampleSize = sampleSize;
        Bitmap decoded = BitmapFactory.decodeByteArray(data, offset, length, decodeOptions);
        if (decoded == null) {
            return null;
        }
        // Only downscaled results are recorded, so a bitmap absent from the map was decoded at
        // scale 1 here.
        if (sampleSize > 1) {
            sampleSizes.put(decoded, sampleSize);
        }
        return decoded;
    }

    /**
     * Expands 8-bit or (fourBit) 4-bit run-length data into one palette-index byte per pixel,
     * row-major in stream line order. Two-byte commands are read from offset up to end, exclusive.
     * Returns null if offset is negative or not before end. Pixels the stream never sets stay
     * index 0.
     */
    public static byte[] decodeRle(byte[] data, int offset, int end, int width, int height, boolean fourBit) {
        if (offset < 0 || offset >= end) {
            return null;
        }
        byte[] indices = new byte[width * height];
        int y = 0;
        int x = 0;
        while (true) {
            int next = offset + 1;
            // A command needs both of its bytes before end; decoding also stops once y passes the
            // last row.
            if (next >= end || y >= height) {
                break;
            }
            int count = data[offset] & 255;
            int value = data[next] & 255;
            offset += 2;
            if (count > 0) {
                // Encoded run, alternating nibbles in 4-bit mode
                for (int k = 0; k < count; k++) {
                    // In 4-bit mode a run alternates the two nibbles of its value byte, high
                    // first: count 5 with 0x12 writes 1, 2, 1, 2, 1.
                    int index = fourBit ? k % 2 == 0 ? value >> 4 : value & 15 : value;
                    // Pixels past the row width are counted but dropped rather than wrapped to the
                    // next line.
                    if (x < width && y < height) {
                        indices[(y * width) + x] = (byte) index;
                    }
                    x++;
                }
            } else if (value != 0) {
                // End of bitmap
                if (value == 1) {
                    break;
                }
                if (value == 2) {
                    // Delta: move right and down
                    int dyOffset = offset + 1;
                    // Both delta bytes must lie before end, otherwise decoding stops.
                    if (dyOffset >= end) {
                        break;
                    }
                    x += data[offset] & 255;
                    y += data[dyOffset] & 255;
                    offset += 2;
                } else {
                    // Absolute mode, padded to a 16-bit boundary
                    int byteCount = fourBit ? (value + 1) / 2 : value;
                    // Stops rather than read literal bytes past end.
                    if (offset + byteCount > end) {
                        break;
                    }
                    for (int k = 0; k < value; k++) {
                        if (fourBit) {
                            int packed = data[(k / 2) + offset] & 255;
                            int index = k % 2 == 0 ? packed >> 4 : packed & 15;
                            if (x < width && y < height) {
                                indices[(y * width) + x] = (byte) index;
                            }
                        } else {
                            int index = data[offset + k] & 255;
                            if (x < width && y < height) {
                                indices[(y * width) + x] = (byte) index;
                            }
                        }
                        x++;
                    }
                    // Rounds the byte count up to even, e.g. 3 becomes 4 and 4 stays 4, keeping
                    // commands on 2-byte boundaries.
                    offset += (byteCount + 1) & (-2);
                }
            } else {
                // End of line
                y++;
                // A 0, 0 pair ends the line, so the next pixel starts at column 0 of the following
                // row.
                x = 0;
            }
        }
        return indices;
    }

    /**
     * Extracts the bits under mask and stretches them to 0–255, with a zero mask giving 0. Fields
     * wider than 8 bits keep their top 8, e.g. a 10-bit field shifts right by 2. Narrower ones
     * scale linearly: a 5-bit field reading 31 gives 255, and a 6-bit field reading 32 gives 32 *
     * 255 / 63 = 129.
     */
    public static int scaleChannel(int value, int mask) {
        if (mask == 0) {
            return 0;
        }
        int numberOfTrailingZeros = Integer.numberOfTrailingZeros(mask);
        int bitCount = Integer.bitCount(mask);
        // The unsigned shift keeps a mask in the top bits, such as 0xFF000000, from sign-extending
        // into a negative channel.
        int channel = (value & mask) >>> numberOfTrailingZeros;
        return bitCount >= 8 ? channel >> (bitCount - 8) : (channel * 255) / ((1 << bitCount) - 1);
    }
}
