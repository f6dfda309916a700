/*
 * Reads a byte buffer as a run of size-prefixed records and acts on each one by its integer type.
 * A record either calls a drawing method on a CanvasPainter, updates the painter's DrawState, or
 * adds or removes an object in the painter's handle table. Pens, brushes and fonts are created
 * into that table by handle and later selected into the state. The path built by the painter is
 * moved into savedPath by one record and then filled, stroked or clipped by later records. Parsing
 * stops at the terminating record, at a malformed size, at the end of the array or after the
 * command limit.
 */
package app.bridge;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;

import app.canvas.CanvasPainter;
import charset.CharsetNames;
import kotlin.text.Charsets;
import kotlin.ranges.RangesKt;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.HashMap;

/**
 * Reads a binary buffer of drawing records and dispatches them onto CanvasPainter.
 */
public final class VectorCommandReader {
    /**
     * Upper bound on records handled per parseCommands call; parsing stops after this many even
     * when well-formed records remain.
     */
    private static final int MAX_COMMANDS = 2_000_000;
    /**
     * Caps the polygon count in readPoints and the rectangle count in region clip records.
     */
    private static final int MAX_POINT_COUNT = 100_000;
    /**
     * Caps the total point count of one multi-polygon record, checked before any path is built.
     */
    private static final int MAX_POINTS = 5_000_000;
    /**
     * Once the handle table holds this many entries, putCache ignores every further value,
     * including a new value for a handle already present.
     */
    private static final int MAX_GDI_OBJECTS = 16_384;
    /**
     * Text records with a larger character count are skipped; the limit counts bytes for narrow
     * text and UTF-16 units for wide text.
     */
    private static final int MAX_TEXT_CODE_UNITS = 65_536;

    /**
     * All reads use absolute get methods by offset, so the buffer's position is never moved; byte
     * order is whatever the buffer was given.
     */
    public final ByteBuffer buffer;
    /**
     * The same offsets index both this array and the buffer; they agree only when the buffer's
     * array offset is zero, as with a ByteBuffer.wrap of a whole array.
     */
    public final byte[] bytes;
    /**
     * Set by the end-path record (60) and used by the fill, stroke and clip records (62, 63, 64,
     * 67); it stays until record 68 or the next record 60, so it can be drawn more than once.
     */
    public Path savedPath;
    /**
     * Multiplied into the viewport extents by the mapping-mode record (17); at 1 the unit factor
     * is used as is.
     */
    public float scaleX = 1f;
    public float scaleY = 1f;

    /**
     * The buffer must be array-backed, because array() throws otherwise.
     */
    public VectorCommandReader(ByteBuffer buffer, int length) {
        this.buffer = buffer;
        this.bytes = buffer.array();
    }

    @SuppressWarnings("unchecked")
    public static void putCache(CanvasPainter painter, int handle, GraphicObject value) {
        // objectTable must be a HashMap keyed by Integer handles; any other type fails with a
        // ClassCastException here.
        HashMap<Integer, Object> cache = (HashMap<Integer, Object>) painter.objectTable;
        if (value != null && cache.size() < MAX_GDI_OBJECTS) cache.put(handle, value);
    }

    /**
     * Offsets are relative to the record start at commandOffset and become absolute before
     * decoding. Example: a record at 1000 with header offset 76 and length 40, and bits offset 116
     * and length 256, needs bytes 1076 to 1116 and 1116 to 1372 inside the array. Returns null
     * when the header is absent or either range falls outside.
     */
    public Bitmap decodeBitmap(int commandOffset, int headerOffset, int headerLength, int bitsOffset, int bitsLength) {
        if (headerOffset <= 0 || headerLength <= 0) {
            return null;
        }
        // The long addition stops a large offset from wrapping to a negative int and passing the
        // check; headerOffset is already known to be positive, so only bitsOffset needs its own
        // sign test.
        if (!withinBuffer((long) commandOffset + headerOffset, headerLength)
                || bitsOffset < 0
                || !withinBuffer((long) commandOffset + bitsOffset, bitsLength)) {
            return null;
        }
        return BitmapDecoder.decodeDib(
                headerOffset + commandOffset,
                commandOffset + bitsOffset,
                bitsLength,
                bytes);
    }

    private boolean withinBuffer(long start, long length) {
        // The sum is done in long; a zero-length range that ends exactly at the array end passes.
        return start >= 0 && length >= 0 && start + length <= bytes.length;
    }

    /** Values are stored as 32-bit integers. */
    public float readFloat(int offset) {
        // getInt followed by an int-to-float widening, so coordinates are whole numbers, and
        // values above 2^24 lose precision (16777217 reads as 16777216).
        return buffer.getInt(offset);
    }

    @SuppressWarnings("unchecked")
    public void parseCommands(CanvasPainter painter) {
        HashMap<Integer, Object> cache = (HashMap<Integer, Object>) painter.objectTable;
        // Absolute offset of the current record; moved forward by its size after every record,
        // including unknown types, which fall to the default case.
        int position = 0;
        int commandCount = 0;
        final int len = bytes.length;
        final ByteBuffer buf = buffer;

        // Each record starts with its type and its total size in bytes.
        while (position + 8 <= len && commandCount < MAX_COMMANDS) {
            int type = buf.getInt(position);
            int size = buf.getInt(position + 4);
            // The size must cover the 8-byte header, be a multiple of 4 and fit in the array, or
            // parsing stops instead of trying to resynchronise. Example: with a 128-byte array, a
            // record at 96 with size 40 ends at 136 and stops the loop; sizes 6 or 10 also stop
            // it.
            if (size < 8 || (size & 3) != 0 || (long) position + size > len) break;
            commandCount++;
            // Fetched again for every record, so the state object the painter holds after the
            // previous record is the one updated.
            DrawState state = (DrawState) painter.state;

            switch (type) {
                // The point count sits at +24 and x,y pairs of 32-bit values follow from +28; the
                // last flag to cubicTo is true only for type 5.
                case 2: case 5: {
                    int pointCount = buf.getInt(position + 24);
                    painter.cubicTo(readFloats(position + 28, pointCount), pointCount, type == 5);
                    break;
                }
                // Records 3, 4 and 6 share one layout and differ only in the three flags passed to
                // drawPolyline.
                case 3: {
                    int pointCount = buf.getInt(position + 24);
                    painter.drawPolyline(readFloats(position + 28, pointCount), pointCount, true, true, true);
                    break;
                }
                case 4: {
                    int pointCount = buf.getInt(position + 24);
                    painter.drawPolyline(readFloats(position + 28, pointCount), pointCount, false, false, true);
                    break;
                }
                case 6: {
                    int pointCount = buf.getInt(position + 24);
                    painter.drawPolyline(readFloats(position + 28, pointCount), pointCount, false, false, false);
                    break;
                }
                case 7: case 8:
                    // Multi-polygon records with 32-bit coordinates; type 8 closes every polygon.
                    readPoints(painter, position, false, type == 8);
                    break;
                case 9:
                    // Records 9 to 12 each set one pair of window or viewport extents or origins,
                    // then reapply the transform so later drawing uses the new mapping.
                    state.windowExtX = readFloat(position + 8);
                    state.windowExtY = readFloat(position + 12);
                    painter.applyTransform();
                    break;
                case 10:
                    state.windowOrgX = readFloat(position + 8);
                    state.windowOrgY = readFloat(position + 12);
                    painter.applyTransform();
                    break;
                case 11:
                    state.viewportExtX = readFloat(position + 8);
                    state.viewportExtY = readFloat(position + 12);
                    painter.applyTransform();
                    break;
                case 12:
                    state.viewportOrgX = readFloat(position + 8);
                    state.viewportOrgY = readFloat(position + 12);
                    painter.applyTransform();
                    break;
                case 14:
                    // Ends parsing at once; any bytes after this record are ignored.
                    return;
                case 15: {
                    Path pixel = new Path();
                    // Only the coordinates at +8 and +12 are read; a 1 by 1 rectangle at that
                    // point goes through strokeOrFillPath.
                    float srcX = readFloat(position + 8);
                    float srcY = readFloat(position + 12);
                    pixel.addRect(srcX, srcY, srcX + 1f, srcY + 1f, Path.Direction.CW);
                    painter.strokeOrFillPath(pixel, false, false);
                    break;
                }
                case 17: {
                    // Unit codes 2 to 6 pick a factor; the window extent becomes 1 and the
                    // viewport extent becomes the factor times scaleX and minus the factor times
                    // scaleY, which flips the Y axis. Example: code 3 with scaleX = scaleY = 2
                    // gives a viewport extent of (0.02, -0.02). Code 1 resets all four extents to
                    // 1; other codes change no extents, but the transform is still reapplied.
                    int units = buf.getInt(position + 8);
                    float scale = 0f;
                    switch (units) {
                        case 2: scale = 0.10f; break;
                        case 3: scale = 0.01f; break;
                        case 4: scale = 0.254f; break;
                        case 5: scale = 0.0254f; break;
                        case 6: scale = 0.017638888f; break;
                        default: break;
                    }
                    if (scale > 0f) {
                        state.windowExtX = 1f;
                        state.windowExtY = 1f;
                        state.viewportExtX = scaleX * scale;
                        state.viewportExtY = -scale * scaleY;
                    } else if (units == 1) {
                        state.windowExtX = 1f;
                        state.windowExtY = 1f;
                        state.viewportExtX = 1f;
                        state.viewportExtY = 1f;
                    }
                    painter.applyTransform();
                    break;
                }
                case 18:
                    // The flag is true only for the exact value 1; likewise windingFill below is
                    // true only for 2, and any other value clears it.
                    state.transparentBackground = buf.getInt(position + 8) == 1;
                    break;
                case 19:
                    state.windingFill = buf.getInt(position + 8) == 2;
                    break;
                case 22: {
                    state.textAlign = buf.getInt(position + 8);
                    break;
                }
                case 24:
                    state.textColor = AppUtils.bgrToColor(buf.getInt(position + 8));
                    break;
                case 25:
                    state.backgroundColor = AppUtils.bgrToColor(buf.getInt(position + 8));
                    break;
                case 27: {
                    // Moves the pen position and, if a path is open, starts a new subpath there;
                    // with no open path only the position changes.
                    state.penX = readFloat(position + 8);
                    state.penY = readFloat(position + 12);
                    Path current = (Path) painter.currentPath;
                    if (current != null)
                        current.moveTo(state.penX, state.penY);
                    break;
                }
                case 29:
                    // Records 29 and 30 both carry four coordinates and differ only in the last
                    // flag passed to clipRect.
                    painter.clipRect(readFloat(position + 8), readFloat(position + 12),
                            readFloat(position + 16), readFloat(position + 20), true);
                    break;
                case 30:
                    painter.clipRect(readFloat(position + 8), readFloat(position + 12),
                            readFloat(position + 16), readFloat(position + 20), false);
                    break;
                case 31:
                    // Record 31 scales the viewport extents and record 32 the window extents, both
                    // through applyScale.
                    applyScale(state, false, position);
                    painter.applyTransform();
                    break;
                case 32:
                    applyScale(state, true, position);
                    painter.applyTransform();
                    break;
                case 33:
                    painter.saveState();
                    break;
                case 34:
                    // The signed value at +8 goes to restoreState unchanged; its meaning is up to
                    // the painter.
                    painter.restoreState(buf.getInt(position + 8));
                    break;
                case 35:
                    // Replaces the world matrix with the six values read from +8.
                    state.matrix = readMatrix(position + 8);
                    painter.applyTransform();
                    break;
                case 36: {
                    Matrix other = readMatrix(position + 8);
                    // The mode sits at +32, after the 24-byte matrix. Mode 1 resets to identity;
                    // mode 2 applies the record's matrix before the current one; mode 3 applies it
                    // after; mode 4 replaces the current one. Other modes keep the matrix but
                    // still reapply the transform.
                    switch (buf.getInt(position + 32)) {
                        case 1: state.matrix = new Matrix(); break;
                        case 2: {
                            Matrix m = new Matrix(other);
                            m.postConcat(state.matrix);
                            state.matrix = m;
                            break;
                        }
                        case 3: {
                            Matrix m = new Matrix(state.matrix);
                            m.postConcat(other);
                            state.matrix = m;
                            break;
                        }
                        case 4: state.matrix = other; break;
                        default: break;
                    }
                    painter.applyTransform();
                    break;
                }
                case 37: {
                    // The handle is looked up in the table first and then among stock objects; if
                    // neither has it, the record does nothing. The object becomes the pen, brush
                    // or font by its class, and other classes are ignored. The state keeps its own
                    // reference, so deleting the handle later does not unselect it.
                    int handle = buf.getInt(position + 8);
                    GraphicObject resolved = (GraphicObject) cache.get(handle);
                    if (resolved == null) {
                        resolved = (GraphicObject) StockObjectFactory.instance.stockObject(handle);
                        if (resolved == null) break;
                    }
                    if (resolved instanceof StrokeStyle) state.pen = (StrokeStyle) resolved;
                    else if (resolved instanceof BitmapFrame) state.brush = (BitmapFrame) resolved;
                    else if (resolved instanceof Font) state.font = (Font) resolved;
                    break;
                }
                case 38:
                    // Handle at +8, style at +12, width at +16 read as an integer, and colour at
                    // +24; caps and joins are always round.
                    putCache(painter, buf.getInt(position + 8),
                            new StrokeStyle(buf.getInt(position + 12), readFloat(position + 16),
                                    AppUtils.bgrToColor(buf.getInt(position + 24)),
                                    Paint.Cap.ROUND, Paint.Join.ROUND));
                    break;
                case 39: {
                    // Style and colour only, so the brush has no bitmap.
                    int brushHandle = buf.getInt(position + 8);
                    int brushStyle = buf.getInt(position + 12);
                    int brushColor = AppUtils.bgrToColor(buf.getInt(position + 16));
                    buf.getInt(position + 20);
                    putCache(painter, brushHandle, new BitmapFrame(brushStyle, brushColor, null));
                    break;
                }
                case 40:
                    // Deleting an unknown handle changes nothing; stock objects are not in the
                    // table, so this cannot remove them.
                    cache.remove(Integer.valueOf(buf.getInt(position + 8)));
                    break;
                case 42:
                    painter.drawOval(readFloat(position + 8), readFloat(position + 12),
                            readFloat(position + 16), readFloat(position + 20));
                    break;
                case 43: {
                    float x1 = readFloat(position + 8);
                    float y1 = readFloat(position + 12);
                    float x2 = readFloat(position + 16);
                    float y2 = readFloat(position + 20);
                    Path rectPath = new Path();
                    // Corners are put in order, so reversed corners draw the same rectangle: (10,
                    // 40, 30, 20) gives left 10, top 20, right 30 and bottom 40.
                    rectPath.addRect(Math.min(x1, x2), Math.min(y1, y2), Math.max(x1, x2), Math.max(y1, y2), Path.Direction.CW);
                    painter.strokeOrFillPath(rectPath, true, true);
                    break;
                }
                case 44:
                    painter.drawRoundRect(readFloat(position + 8), readFloat(position + 12),
                            readFloat(position + 16), readFloat(position + 20),
                            readFloat(position + 24), readFloat(position + 28));
                    break;
                case 45: case 46: case 47: case 55: {
                    // Records 45, 46, 47 and 55 share a layout: a bounding box, then a start point
                    // and an end point. pieType is 0 for 45 and 55, 1 for 46 and 2 for 47, and the
                    // last flag is true only for 55.
                    float arcLeft = readFloat(position + 8);
                    float arcTop = readFloat(position + 12);
                    float arcRight = readFloat(position + 16);
                    float arcBottom = readFloat(position + 20);
                    float arcStartX = readFloat(position + 24);
                    float arcStartY = readFloat(position + 28);
                    float arcEndX = readFloat(position + 32);
                    float arcEndY = readFloat(position + 36);
                    int pieType = 0;
                    if (type == 46) pieType = 1;
                    else if (type == 47) pieType = 2;
                    painter.arcTo(arcLeft, arcTop, arcRight, arcBottom, arcStartX, arcStartY, arcEndX, arcEndY, pieType, type == 55);
                    break;
                }
                case 54:
                    painter.lineTo(readFloat(position + 8), readFloat(position + 12));
                    break;
                case 57:
                    // True only when the value is exactly 1.
                    state.counterClockwiseArcs = buf.getInt(position + 8) == 1;
                    break;
                case 59:
                    // Starts an empty path and drops any path still open; savedPath is left alone.
                    painter.currentPath = new Path();
                    break;
                case 60:
                    // If no path was open, savedPath becomes null and the fill, stroke and clip
                    // records after it do nothing. Clearing currentPath stops later drawing from
                    // being added to the saved path.
                    savedPath = (Path) painter.currentPath;
                    painter.currentPath = null;
                    break;
                case 61: {
                    Path current = (Path) painter.currentPath;
                    if (current != null) current.close();
                    break;
                }
                case 62:
                    // Records 62, 63 and 64 pass the flag pairs (true, false), (true, true) and
                    // (false, true). savedPath is kept, so the same path can be drawn again.
                    if (savedPath != null) painter.fillOrStrokePath(savedPath, true, false);
                    break;
                case 63:
                    if (savedPath != null) painter.fillOrStrokePath(savedPath, true, true);
                    break;
                case 64:
                    if (savedPath != null) painter.fillOrStrokePath(savedPath, false, true);
                    break;
                case 67:
                    // The clip mode at +8 is passed through as read.
                    if (savedPath != null) painter.clipPath(savedPath, buf.getInt(position + 8));
                    break;
                case 68:
                    // Drops both the open path and the saved one.
                    painter.currentPath = null;
                    savedPath = null;
                    break;
                case 75: {
                    // Data size at +8 and mode at +12, then the rectangle count at +24 and 16-byte
                    // rectangles from +48. The data size must be at least 32 and must fit in the
                    // array.
                    int dataSize = buf.getInt(position + 8);
                    int rgnMode = buf.getInt(position + 12);
                    if (dataSize <= 0 || dataSize < 32 || position + 16 + dataSize > bytes.length) break;
                    int rectCount = buf.getInt(position + 24);
                    Path sPath = new Path();
                    int p = position + 48;
                    // The loop stops at the smaller of the count and the cap, or at the record
                    // end. Example: with size 80, rectangles start at +48 and +64, and the next
                    // one at +80 would end at 96, past 80, so at most two are added.
                    for (int i = 0, c = RangesKt.coerceIn(rectCount, 0, MAX_POINT_COUNT); i < c && p + 16 <= position + size; i++, p += 16) {
                        sPath.addRect(readFloat(p), readFloat(p + 4), readFloat(p + 8), readFloat(p + 12), Path.Direction.CW);
                    }
                    // Modes 1 and 5 both clip with mode 1, and mode 4 with mode 4; for other modes
                    // the path is built but nothing is clipped.
                    if (rgnMode == 1 || rgnMode == 5) {
                        painter.clipPath(sPath, 1);
                    } else if (rgnMode == 4) {
                        painter.clipPath(sPath, 4);
                    }
                    break;
                }
                case 76: case 77: case 114: case 115: {
                    // These records need 100 bytes: destination at +24 to +36, raster operation at
                    // +40, source origin at +44 and +48, header offset and length at +84 and +88,
                    // and bits offset and length at +92 and +96.
                    if (size < 100) break;
                    float drawX = readFloat(position + 24);
                    float drawY = readFloat(position + 28);
                    float drawW = readFloat(position + 32);
                    float drawH = readFloat(position + 36);
                    int rasterOp = buf.getInt(position + 40);
                    int headerOffset = buf.getInt(position + 84);
                    int headerLength = buf.getInt(position + 88);
                    if (headerOffset <= 0 || headerLength <= 0) {
                        // With no bitmap header, only type 76 draws anything: a rectangle that is
                        // given the low 24 bits of the raster operation.
                        if (type == 76) {
                            painter.drawRect(drawX, drawY, drawW, drawH, rasterOp & 0xFFFFFF);
                        }
                        break;
                    }
                    Bitmap pic = decodeBitmap(position, headerOffset, headerLength,
                            buf.getInt(position + 92), buf.getInt(position + 96));
                    if (pic == null) break;
                    // A bit-block transfer (76) has no source size of its own: it takes the bitmap's.
                    int sourceW = (size >= 108 && type != 76) ? buf.getInt(position + 100) : pic.getWidth();
                    int sourceH = (size >= 108 && type != 76) ? buf.getInt(position + 104) : pic.getHeight();
                    int sourceX = buf.getInt(position + 44);
                    int sourceY = buf.getInt(position + 48);
                    int alpha = 255;
                    // Only type 114 takes its alpha from byte +42, which lies inside the field
                    // read as the raster operation; every other type draws at full opacity.
                    if (type == 114) alpha = bytes[position + 42] & 255;

                    painter.drawBitmap(pic, sourceX, sourceY, sourceW, sourceH, drawX, drawY,
                            drawW, drawH, alpha);
                    // The bitmap is recycled right after drawing, so drawBitmap must not keep it
                    // for later use.
                    pic.recycle();
                    break;
                }
                case 80: {
                    if (size < 76) break;
                    // Header and bits fields sit at +48 to +60, the source origin at +32 and +36,
                    // the size at +40 and +44, and the destination at +24 and +28, drawn at the
                    // source size.
                    Bitmap dib = decodeBitmap(position, buf.getInt(position + 48), buf.getInt(position + 52),
                            buf.getInt(position + 56), buf.getInt(position + 60));
                    if (dib == null) break;
                    int w = buf.getInt(position + 40);
                    int h = buf.getInt(position + 44);
                    // The source Y is counted from the bottom of the bitmap. Example: with a
                    // bitmap height of 100, a Y of 10 and a height of 30, the source top is 100 -
                    // 10 - 30 = 60.
                    int sourceY = dib.getHeight() - buf.getInt(position + 36) - h;

                    painter.drawBitmap(dib, buf.getInt(position + 32), sourceY, w, h,
                            readFloat(position + 24), readFloat(position + 28), w, h, 255);
                    dib.recycle();
                    break;
                }
                case 81: {
                    if (size < 80) break;
                    Bitmap dib = decodeBitmap(position, buf.getInt(position + 48), buf.getInt(position + 52),
                            buf.getInt(position + 56), buf.getInt(position + 60));
                    if (dib == null) break;
                    // The bottom-based flip applies only when the Y value is not negative; a
                    // negative value is used as read. The height is taken as an absolute value.
                    // Example: bitmap height 64, Y 0 and height -16 give 64 - 0 - 16 = 48. The
                    // destination size at +72 and +76 may differ from the source, so the image can
                    // be stretched.
                    int yPad = buf.getInt(position + 36);
                    int sourceH = buf.getInt(position + 44);
                    if (yPad >= 0) yPad = dib.getHeight() - yPad - Math.abs(sourceH);

                    painter.drawBitmap(dib, buf.getInt(position + 32), yPad, buf.getInt(position + 40),
                            Math.abs(sourceH), readFloat(position + 24), readFloat(position + 28),
                            readFloat(position + 72), readFloat(position + 76), 255);
                    dib.recycle();
                    break;
                }
                case 82: {
                    int fontHandle = buf.getInt(position + 8);
                    Font font = null;
                    if (size >= 92) {
                        // The height is read as an integer; a negative value is made positive as
                        // it is, and a positive one is scaled by 0.85, so 20 becomes 17 and -12
                        // becomes 12.
                        float fontSize = buf.getInt(position + 12);

                        fontSize = fontSize < 0 ? -fontSize : fontSize * 0.85f;
                        int fontWeight = buf.getInt(position + 28);
                        StringBuilder name = new StringBuilder();
                        // The face name is read as UTF-16 units from +40 and stops at a zero unit,
                        // at the record end or at 32 characters.
                        for (int i = position + 40; i + 2 <= position + size && name.length() < 32; i += 2) {
                            char c = (char) buf.getShort(i);
                            if (c == 0) break;
                            name.append(c);
                        }
                        // The value at +20 is divided by 10 (450 becomes 45.0), weight is at +28,
                        // three flag bytes at +32 to +34, and the charset code byte at +35.
                        // Records shorter than 92 bytes store null, which putCache ignores.
                        font = new Font(fontSize, buf.getInt(position + 20) / 10f, fontWeight,
                                bytes[position + 32] != 0, bytes[position + 33] != 0,
                                bytes[position + 34] != 0, bytes[position + 35] & 0xff, name.toString());
                    }
                    putCache(painter, fontHandle, font);
                    break;
                }
                case 83: case 84: {
                    final boolean wide = (type == 84);
                    if (size < 76) break;
                    // Reference point at +36 and +40, count at +44, text offset at +48, alignment
                    // at +52, clip rectangle at +56 to +68, and advance-width offset at +72;
                    // offsets are relative to the record start.
                    float x = readFloat(position + 36);
                    float y = readFloat(position + 40);
                    int count = buf.getInt(position + 44);
                    int textOffset = buf.getInt(position + 48);
                    int textAlign = buf.getInt(position + 52);
                    float clipX = readFloat(position + 56);
                    float clipY = readFloat(position + 60);
                    float clipRight = readFloat(position + 64);
                    float clipBottom = readFloat(position + 68);
                    int dxOffset = buf.getInt(position + 72);
                    if (count < 1 || count > MAX_TEXT_CODE_UNITS || textOffset < 0) {
                        break;
                    }
                    int textStart = textOffset + position;
                    int recordEnd = position + size;
                    // The text must lie within the record, at 2 bytes per unit when wide. Example:
                    // a record at 200 with size 120 and text offset 76 ends at 320; 20 wide units
                    // end at 316 and are read, but 23 end at 322 and the record is skipped.
                    if ((wide ? 2 : 1) * count + textStart > recordEnd) {
                        break;
                    }
                    String text;
                    if (wide) {
                        text = new String(bytes, textStart, count * 2, Charsets.UTF_16LE);
                    } else {
                        try {
                            // The charset is chosen from the selected font's code, or 0 with no
                            // font. If the lookup or the decode throws, ISO-8859-1 is used
                            // instead, which maps each byte to one character.
                            Font font = state.font;
                            Charset charset = Charset.forName(CharsetNames.charsetName(font != null ? font.charsetCode : 0));
                            text = new String(bytes, textStart, count, charset);
                        } catch (Exception e) {
                            text = new String(bytes, textStart, count, Charsets.ISO_8859_1);
                        }
                    }
                    float[] dx = null;
                    // Advance widths are optional: they are read only when the offset is positive
                    // and all count 32-bit values fit inside the record; otherwise dx stays null.
                    if (dxOffset > 0) {
                        int dxStart = dxOffset + position;
                        if (count * 4 + dxStart <= recordEnd) {
                            dx = new float[count];
                            for (int i = 0; i < count; i++) dx[i] = readFloat(i * 4 + dxStart);
                        }
                    }
                    CanvasPainter.drawText(painter, x, y, text, dx, textAlign, new float[]{clipX, clipY, clipRight, clipBottom});
                    break;
                }
                case 85: case 88: {
                    // These match records 2, 5, 3, 4 and 6, but with 16-bit coordinates read
                    // through readShortFloats; the cubicTo flag is true only for type 88.
                    int ptCount = buf.getInt(position + 24);
                    painter.cubicTo(readShortFloats(position + 28, ptCount), ptCount, type == 88);
                    break;
                }
                case 86: {
                    int ptCount = buf.getInt(position + 24);
                    painter.drawPolyline(readShortFloats(position + 28, ptCount), ptCount, true, true, true);
                    break;
                }
                case 87: {
                    int ptCount = buf.getInt(position + 24);
                    painter.drawPolyline(readShortFloats(position + 28, ptCount), ptCount, false, false, true);
                    break;
                }
                case 89: {
                    int ptCount = buf.getInt(position + 24);
                    painter.drawPolyline(readShortFloats(position + 28, ptCount), ptCount, false, false, false);
                    break;
                }
                case 90: case 91:
                    // Multi-polygon records with 16-bit coordinates; type 91 closes every polygon.
                    readPoints(painter, position, true, type == 91);
                    break;
                case 94: {
                    int brushHandle = buf.getInt(position + 8);
                    BitmapFrame patternBrush = null;
                    if (size >= 32) {
                        // Header offset at +16, header length at +20, bits offset at +24 and bits
                        // length at +28, all relative to the record. A decode failure leaves
                        // patternBrush null, so putCache keeps any earlier object under the
                        // handle.
                        int offBits = buf.getInt(position + 16);
                        int headerBytes = buf.getInt(position + 20);
                        int bitsStart = buf.getInt(position + 24);
                        int bitsBytes = buf.getInt(position + 28);
                        if (offBits >= 0 && bitsStart >= 0
                                && withinBuffer((long) offBits + position, headerBytes)
                                && withinBuffer((long) bitsStart + position, bitsBytes)) {
                            Bitmap bitmap = BitmapDecoder.decodeDib(offBits + position, bitsStart + position, bitsBytes, bytes);
                            if (bitmap != null) {
                                patternBrush = new BitmapFrame(3, Color.BLACK, bitmap);
                            }
                        }
                    }
                    putCache(painter, brushHandle, patternBrush);
                    break;
                }
                case 95: {
                    int penHandle = buf.getInt(position + 8);
                    StrokeStyle pen = null;
                    if (size >= 52) {
                        // The low 4 bits give the line style, bits 8 to 11 the cap (0x100 square,
                        // 0x200 butt, else round) and bits 12 to 15 the join (0x1000 bevel, 0x2000
                        // miter, else round). Example: 0x1201 gives style 1, a butt cap and a
                        // bevel join. Width is the integer at +32 and colour is at +40.
                        int penStyle = buf.getInt(position + 28);
                        Paint.Cap cap = Paint.Cap.ROUND;
                        if ((penStyle & 0xF00) == 0x100) cap = Paint.Cap.SQUARE;
                        else if ((penStyle & 0xF00) == 0x200) cap = Paint.Cap.BUTT;
                        Paint.Join join = Paint.Join.ROUND;
                        if ((penStyle & 0xF000) == 0x1000) join = Paint.Join.BEVEL;
                        else if ((penStyle & 0xF000) == 0x2000) join = Paint.Join.MITER;
                        float width = buf.getInt(position + 32);
                        int color = AppUtils.bgrToColor(buf.getInt(position + 40));
                        pen = new StrokeStyle(penStyle & 0xF, width, color, cap, join);
                    }
                    putCache(painter, penHandle, pen);
                    break;
                }
                default:
                    break;
            }
            // Only the terminating record returns early; every other record, whether handled or
            // skipped by a break, moves on by its checked size.
            position += size;
        }
    }

    public float[] readShortFloats(int offset, int count) {
        // Points are pairs of signed 16-bit values, 4 bytes per point, with the count clamped to
        // what fits between the offset and the array end. Example: with a 100-byte array, offset
        // 28 and count 50, only 72 / 4 = 18 points are read, giving 36 values. A negative count
        // yields an empty array.
        int clamped = RangesKt.coerceIn(count, 0, (bytes.length - offset) / 4);
        float[] result = new float[clamped * 2];
        for (int i = 0; i < result.length; i++) result[i] = buffer.getShort(offset + i * 2);
        return result;
    }

    public float[] readFloats(int offset, int count) {
        // Same as readShortFloats but with 8 bytes per point through readFloat. Example: with a
        // 100-byte array, offset 28 and count 50, 72 / 8 = 9 points give 18 values.
        int clamped = RangesKt.coerceIn(count, 0, (bytes.length - offset) / 8);
        float[] result = new float[clamped * 2];
        for (int i = 0; i < result.length; i++) result[i] = readFloat(offset + i * 4);
        return result;
    }

    public void readPoints(CanvasPainter painter, int offset, boolean shortCoords, boolean closed) {
        // Polygon count at +24, total point count at +28, one count per polygon from +32, then the
        // points. Every polygon goes into one Path that is drawn with a single call. A polygon
        // count below 1 or a running total above the declared total returns before drawing
        // anything.
        int polygons = buffer.getInt(offset + 24);
        int totalPts = buffer.getInt(offset + 28);

        if (polygons < 1 || totalPts < 1 || polygons > MAX_POINT_COUNT || totalPts > MAX_POINTS) {
            return;
        }
        // Example: two polygons put their counts at +32 and +36 and the points from +40; a total
        // of 7 with 32-bit coordinates needs 56 more bytes, checked in long arithmetic so the
        // product cannot overflow.
        int start = offset + 32 + 4 * polygons;
        int coordBytes = shortCoords ? 4 : 8;
        if ((long) start + (long) totalPts * coordBytes > (long) bytes.length) {
            return;
        }
        int readOffset = start;
        int pointCount = 0;
        Path poly = new Path();
        for (int i = 0; i < polygons; i++) {
            int len = buffer.getInt(offset + 32 + 4 * i);
            if (len < 1) return;
            pointCount += len;
            if (pointCount > totalPts) return;

            float lastX = Float.NaN;
            float lastY = Float.NaN;
            for (int j = 0; j < len; j++) {
                lastX = shortCoords ? buffer.getShort(readOffset) : readFloat(readOffset);
                lastY = shortCoords ? buffer.getShort(readOffset + 2) : readFloat(readOffset + 4);
                if (j == 0) poly.moveTo(lastX, lastY);
                else poly.lineTo(lastX, lastY);
                readOffset += coordBytes;
            }
            // The closed flag closes each subpath and is also passed to strokeOrFillPath.
            if (closed) poly.close();
        }
        painter.strokeOrFillPath(poly, closed, true);
    }

    public void applyScale(DrawState state, boolean windowExtent, int command) {
        // Each extent is multiplied by its numerator and divided by its denominator; a zero
        // denominator on either axis leaves both axes unchanged. Example: a viewport X extent of 2
        // with 3 over 4 becomes 1.5. The four values come through readFloat, so they are whole
        // numbers.
        float xNum = readFloat(command + 8);
        float xDenom = readFloat(command + 12);
        float yNum = readFloat(command + 16);
        float yDenom = readFloat(command + 20);
        if (xDenom == 0 || yDenom == 0) return;
        if (windowExtent) {
            state.windowExtX = state.windowExtX * xNum / xDenom;
            state.windowExtY = state.windowExtY * yNum / yDenom;
        } else {
            state.viewportExtX = state.viewportExtX * xNum / xDenom;
            state.viewportExtY = state.viewportExtY * yNum / yDenom;
        }
    }

    public Matrix readMatrix(int offset) {
        // Reads six IEEE floats through getFloat, unlike readFloat, in order from +0 to +20, and
        // places them in Android's row-major 3x3 as [v0 v2 v4; v1 v3 v5; 0 0 1], so the fifth and
        // sixth values are the translation. Example: 2, 0, 0, 3, 10, 20 scales X by 2 and Y by 3,
        // then moves by (10, 20).
        Matrix matrix = new Matrix();
        matrix.setValues(new float[]{
                buffer.getFloat(offset), buffer.getFloat(offset + 8), buffer.getFloat(offset + 16),
                buffer.getFloat(offset + 4), buffer.getFloat(offset + 12), buffer.getFloat(offset + 20),
                0f, 0f, 1f
        });
        return matrix;
    }
}
