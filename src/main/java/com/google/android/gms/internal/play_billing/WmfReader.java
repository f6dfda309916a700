package com.google.android.gms.internal.play_billing;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import app.bridge.AppUtils;
import app.bridge.BitmapDecoder;
import app.bridge.BitmapFrame;
import app.bridge.DrawState;
import app.bridge.Font;
import app.bridge.StrokeStyle;
import app.canvas.CanvasPainter;
import charset.CharsetNames;
import kotlin.text.Charsets;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.HashMap;

/**
 * The app's Windows metafile (WMF) reader, despite its package: it plays WMF records onto a
 * CanvasPainter, as VectorCommandReader does for EMF. Records are a 32-bit size in 16-bit words,
 * a 16-bit function number and 16-bit parameters, mostly stored last-to-first (MS-WMF).
 * Fields: maxSide = largest bitmap side, headerOffset = offset of the WMF header (22 after a
 * placeable header), bytes = the file bytes; coordinate reads a signed 16-bit coordinate.
 */
public final class WmfReader {
    private static final int MAX_RECORDS = 2_000_000;
    private static final int MAX_POINTS = 5_000_000;
    private static final int MAX_OBJECTS = 16_384;
    // Table slot of a palette, region or device-dependent pattern: it takes a slot but draws nothing.
    private static final Object UNUSED_OBJECT = new Object();

    public final int maxSide;
    public int headerOffset;
    public final byte[] bytes;
    private final ByteBuffer buffer;

    public WmfReader(ByteBuffer buffer, int maxSide) {
        this.buffer = buffer;
        this.bytes = buffer.array();
        this.maxSide = maxSide;
    }

    public float coordinate(int offset) {
        return buffer.getShort(offset);
    }

    private int u16(int offset) {
        return buffer.getShort(offset) & 0xffff;
    }

    /** Plays the records from offset to META_EOF, the end of the data or a malformed record. */
    @SuppressWarnings("unchecked")
    public void play(CanvasPainter painter, int offset) {
        HashMap<Integer, Object> objects = (HashMap<Integer, Object>) painter.objectTable;
        int len = bytes.length;
        // The drawing area was sized from the last SetWindowOrg/SetWindowExt among the first 2000
        // records (PluginUtils.convertMetafileToPng). Each window the records set is mapped onto
        // that area, so coordinates within it pass through unchanged.
        float frameX = 0f;
        float frameY = 0f;
        float frameW = 0f;
        float frameH = 0f;
        int scan = offset;
        int scanned = 0;
        while (scan + 6 <= len && scanned++ < 2000) {
            int words = buffer.getInt(scan);
            int function = u16(scan + 4);
            if (words < 3 || scan + words * 2L > len || function == 0) break;
            if (function == 0x20B) { frameY = coordinate(scan + 6); frameX = coordinate(scan + 8); }
            if (function == 0x20C) { frameH = coordinate(scan + 6); frameW = coordinate(scan + 8); }
            scan += words * 2;
        }
        boolean framed = frameW != 0f && frameH != 0f;
        DrawState state = (DrawState) painter.state;
        if (framed) {
            state.windowOrgX = frameX;
            state.windowOrgY = frameY;
            state.windowExtX = frameW;
            state.windowExtY = frameH;
            state.viewportOrgX = frameX;
            state.viewportOrgY = frameY;
            state.viewportExtX = frameW;
            state.viewportExtY = frameH;
            painter.applyTransform();
        }

        int position = offset;
        int count = 0;
        while (position + 6 <= len && count < MAX_RECORDS) {
            int words = buffer.getInt(position);
            int function = u16(position + 4);
            if (words < 3 || position + words * 2L > len || function == 0) break;
            count++;
            int size = words * 2;
            int end = position + size;
            int p = position + 6;
            state = (DrawState) painter.state;

            switch (function) {
                case 0x0201: // SETBKCOLOR
                    state.backgroundColor = AppUtils.bgrToColor(buffer.getInt(p));
                    break;
                case 0x0209: // SETTEXTCOLOR
                    state.textColor = AppUtils.bgrToColor(buffer.getInt(p));
                    break;
                case 0x0102: // SETBKMODE: 1 is TRANSPARENT
                    state.transparentBackground = u16(p) == 1;
                    break;
                case 0x0106: // SETPOLYFILLMODE: 2 is WINDING
                    state.windingFill = u16(p) == 2;
                    break;
                case 0x012E: // SETTEXTALIGN
                    state.textAlign = u16(p);
                    break;
                case 0x020B: // SETWINDOWORG
                    if (framed) {
                        state.windowOrgY = coordinate(p);
                        state.windowOrgX = coordinate(p + 2);
                        painter.applyTransform();
                    }
                    break;
                case 0x020C: // SETWINDOWEXT
                    if (framed) {
                        state.windowExtY = coordinate(p);
                        state.windowExtX = coordinate(p + 2);
                        painter.applyTransform();
                    }
                    break;
                case 0x020F: // OFFSETWINDOWORG
                    if (framed) {
                        state.windowOrgY += coordinate(p);
                        state.windowOrgX += coordinate(p + 2);
                        painter.applyTransform();
                    }
                    break;
                case 0x0410: { // SCALEWINDOWEXT: yDenom, yNum, xDenom, xNum
                    float yDenom = coordinate(p);
                    float yNum = coordinate(p + 2);
                    float xDenom = coordinate(p + 4);
                    float xNum = coordinate(p + 6);
                    if (framed && xDenom != 0 && yDenom != 0) {
                        state.windowExtX = state.windowExtX * xNum / xDenom;
                        state.windowExtY = state.windowExtY * yNum / yDenom;
                        painter.applyTransform();
                    }
                    break;
                }
                case 0x0214: // MOVETO: y, x
                    state.penY = coordinate(p);
                    state.penX = coordinate(p + 2);
                    break;
                case 0x0213: // LINETO: y, x
                    painter.lineTo(coordinate(p + 2), coordinate(p));
                    break;
                case 0x041B: { // RECTANGLE: bottom, right, top, left
                    float bottom = coordinate(p);
                    float right = coordinate(p + 2);
                    float top = coordinate(p + 4);
                    float left = coordinate(p + 6);
                    Path rect = new Path();
                    rect.addRect(Math.min(left, right), Math.min(top, bottom), Math.max(left, right), Math.max(top, bottom), Path.Direction.CW);
                    painter.strokeOrFillPath(rect, true, true);
                    break;
                }
                case 0x0418: // ELLIPSE: bottom, right, top, left
                    painter.drawOval(coordinate(p + 6), coordinate(p + 4), coordinate(p + 2), coordinate(p));
                    break;
                case 0x061C: // ROUNDRECT: height, width, bottom, right, top, left
                    painter.drawRoundRect(coordinate(p + 10), coordinate(p + 8), coordinate(p + 6), coordinate(p + 4), coordinate(p + 2), coordinate(p));
                    break;
                case 0x0817: case 0x081A: case 0x0830: { // ARC, PIE, CHORD
                    // yEnd, xEnd, yStart, xStart, bottom, right, top, left
                    int kind = function == 0x081A ? 2 : function == 0x0830 ? 1 : 0;
                    painter.arcTo(coordinate(p + 14), coordinate(p + 12), coordinate(p + 10), coordinate(p + 8), coordinate(p + 6), coordinate(p + 4), coordinate(p + 2), coordinate(p), kind, false);
                    break;
                }
                case 0x0324: case 0x0325: { // POLYGON, POLYLINE: count, then x,y pairs
                    int points = Math.min(u16(p), (end - p - 2) / 4);
                    if (points < 1) break;
                    float[] coords = readPoints(p + 2, points);
                    if (function == 0x0324) {
                        painter.drawPolyline(coords, points, true, true, true);
                    } else {
                        painter.drawPolyline(coords, points, false, false, true);
                    }
                    break;
                }
                case 0x0538: { // POLYPOLYGON: polygon count, point counts, then all points
                    int polygons = u16(p);
                    int pointsAt = p + 2 + polygons * 2;
                    if (polygons < 1 || pointsAt > end) break;
                    long total = 0;
                    for (int i = 0; i < polygons; i++) total += u16(p + 2 + i * 2);
                    if (total > MAX_POINTS || pointsAt + total * 4 > end) break;
                    Path poly = new Path();
                    int at = pointsAt;
                    for (int i = 0; i < polygons; i++) {
                        int points = u16(p + 2 + i * 2);
                        for (int k = 0; k < points; k++, at += 4) {
                            if (k == 0) poly.moveTo(coordinate(at), coordinate(at + 2));
                            else poly.lineTo(coordinate(at), coordinate(at + 2));
                        }
                        if (points > 0) poly.close();
                    }
                    painter.strokeOrFillPath(poly, true, true);
                    break;
                }
                case 0x041F: { // SETPIXEL: colour, y, x
                    Paint pixel = new Paint();
                    pixel.setColor(AppUtils.bgrToColor(buffer.getInt(p)));
                    float y = coordinate(p + 4);
                    float x = coordinate(p + 6);
                    ((Canvas) painter.canvas).drawRect(x, y, x + 1f, y + 1f, pixel);
                    break;
                }
                case 0x0415: case 0x0416: // EXCLUDECLIPRECT, INTERSECTCLIPRECT: bottom, right, top, left
                    painter.clipRect(coordinate(p + 6), coordinate(p + 4), coordinate(p + 2), coordinate(p), function == 0x0415);
                    break;
                case 0x001E: // SAVEDC
                    painter.saveState();
                    break;
                case 0x0127: // RESTOREDC
                    painter.restoreState(buffer.getShort(p));
                    break;
                case 0x02FA: { // CREATEPENINDIRECT: style, width (x, y), colour
                    int style = u16(p);
                    Paint.Cap cap = Paint.Cap.ROUND;
                    if ((style & 0xF00) == 0x100) cap = Paint.Cap.SQUARE;
                    else if ((style & 0xF00) == 0x200) cap = Paint.Cap.BUTT;
                    Paint.Join join = Paint.Join.ROUND;
                    if ((style & 0xF000) == 0x1000) join = Paint.Join.BEVEL;
                    else if ((style & 0xF000) == 0x2000) join = Paint.Join.MITER;
                    addObject(objects, new StrokeStyle(style & 0xF, coordinate(p + 2), AppUtils.bgrToColor(buffer.getInt(p + 6)), cap, join));
                    break;
                }
                case 0x02FC: // CREATEBRUSHINDIRECT: style, colour, hatch
                    addObject(objects, new BitmapFrame(u16(p), AppUtils.bgrToColor(buffer.getInt(p + 2)), null));
                    break;
                case 0x0142: { // DIBCREATEPATTERNBRUSH: style, colour usage, DIB
                    Bitmap pattern = decodeDib(p + 4, end);
                    addObject(objects, pattern != null ? new BitmapFrame(3, 0xFF000000, pattern) : UNUSED_OBJECT);
                    break;
                }
                case 0x02FB: // CREATEFONTINDIRECT
                    addObject(objects, size >= 24 ? readFont(p, end) : UNUSED_OBJECT);
                    break;
                case 0x00F7: case 0x01F9: case 0x06FF: // CREATEPALETTE, CREATEPATTERNBRUSH, CREATEREGION
                    addObject(objects, UNUSED_OBJECT);
                    break;
                case 0x012D: { // SELECTOBJECT
                    Object selected = objects.get(u16(p));
                    if (selected instanceof StrokeStyle) state.pen = (StrokeStyle) selected;
                    else if (selected instanceof BitmapFrame) state.brush = (BitmapFrame) selected;
                    else if (selected instanceof Font) state.font = (Font) selected;
                    break;
                }
                case 0x01F0: // DELETEOBJECT
                    objects.remove(u16(p));
                    break;
                case 0x0521: { // TEXTOUT: length, string (even padded), y, x
                    int length = u16(p);
                    int yAt = p + 2 + ((length + 1) & ~1);
                    if (length < 1 || yAt + 4 > end) break;
                    String text = decodeText(state, p + 2, length);
                    CanvasPainter.drawText(painter, coordinate(yAt + 2), coordinate(yAt), text, null, 0, null);
                    break;
                }
                case 0x0A32: { // EXTTEXTOUT: y, x, length, options, [rect], string, [dx]
                    float y = coordinate(p);
                    float x = coordinate(p + 2);
                    int length = u16(p + 4);
                    int options = u16(p + 6);
                    int at = p + 8;
                    float[] clip = null;
                    // ETO_OPAQUE (2) and ETO_CLIPPED (4) come with a left, top, right, bottom rectangle.
                    if ((options & 0x6) != 0) {
                        if (at + 8 > end) break;
                        clip = new float[]{coordinate(at), coordinate(at + 2), coordinate(at + 4), coordinate(at + 6)};
                        at += 8;
                    }
                    if (length < 1 || at + length > end) break;
                    String text = decodeText(state, at, length);
                    float[] dx = null;
                    int dxAt = at + ((length + 1) & ~1);
                    // One advance per byte; for double-byte text they no longer match the characters.
                    if (dxAt + length * 2 <= end && text.length() == length) {
                        dx = new float[length];
                        for (int i = 0; i < length; i++) dx[i] = coordinate(dxAt + i * 2);
                    }
                    CanvasPainter.drawText(painter, x, y, text, dx, options, clip);
                    break;
                }
                case 0x061D: // PATBLT: rop, height, width, y, x
                    painter.drawRect(coordinate(p + 10), coordinate(p + 8), coordinate(p + 6), coordinate(p + 4), buffer.getInt(p) & 0xFFFFFF);
                    break;
                case 0x0922: case 0x0940: { // BITBLT, DIBBITBLT
                    int rop = buffer.getInt(p) & 0xFFFFFF;
                    // Without a bitmap the record is 9 words of parameters plus a reserved word.
                    if (words == 12) {
                        painter.drawRect(coordinate(p + 16), coordinate(p + 14), coordinate(p + 12), coordinate(p + 10), rop);
                        break;
                    }
                    if (function != 0x0940) break; // device-dependent bitmaps are not drawn
                    Bitmap picture = decodeDib(p + 16, end);
                    if (picture == null) break;
                    float height = coordinate(p + 8);
                    float width = coordinate(p + 10);
                    painter.drawBitmap(picture, (int) coordinate(p + 6), (int) coordinate(p + 4), (int) width, (int) height,
                            coordinate(p + 14), coordinate(p + 12), width, height, 255);
                    picture.recycle();
                    break;
                }
                case 0x0B23: case 0x0B41: { // STRETCHBLT, DIBSTRETCHBLT
                    int rop = buffer.getInt(p) & 0xFFFFFF;
                    if (words == 14) {
                        painter.drawRect(coordinate(p + 20), coordinate(p + 18), coordinate(p + 16), coordinate(p + 14), rop);
                        break;
                    }
                    if (function != 0x0B41) break;
                    Bitmap picture = decodeDib(p + 20, end);
                    if (picture == null) break;
                    painter.drawBitmap(picture, (int) coordinate(p + 10), (int) coordinate(p + 8), (int) coordinate(p + 6), (int) coordinate(p + 4),
                            coordinate(p + 18), coordinate(p + 16), coordinate(p + 14), coordinate(p + 12), 255);
                    picture.recycle();
                    break;
                }
                case 0x0F43: { // STRETCHDIB: rop, usage, srcH, srcW, ySrc, xSrc, dstH, dstW, yDst, xDst, DIB
                    Bitmap picture = decodeDib(p + 22, end);
                    if (picture == null) break;
                    int sourceHeight = (int) coordinate(p + 6);
                    // The source origin of a DIB counts from its bottom row.
                    int sourceY = picture.getHeight() - (int) coordinate(p + 10) - Math.abs(sourceHeight);
                    painter.drawBitmap(picture, (int) coordinate(p + 12), sourceY, (int) coordinate(p + 8), Math.abs(sourceHeight),
                            coordinate(p + 20), coordinate(p + 18), coordinate(p + 16), coordinate(p + 14), 255);
                    picture.recycle();
                    break;
                }
                case 0x0D33: { // SETDIBTODEV: usage, scans, start, yDib, xDib, height, width, yDst, xDst, DIB
                    Bitmap picture = decodeDib(p + 18, end);
                    if (picture == null) break;
                    int height = (int) coordinate(p + 10);
                    int width = (int) coordinate(p + 12);
                    int sourceY = picture.getHeight() - (int) coordinate(p + 6) - height;
                    painter.drawBitmap(picture, (int) coordinate(p + 8), sourceY, width, height,
                            coordinate(p + 16), coordinate(p + 14), width, height, 255);
                    picture.recycle();
                    break;
                }
                default:
                    break;
            }
            position = end;
        }
    }

    /** count x,y pairs of 16-bit coordinates. */
    private float[] readPoints(int offset, int count) {
        float[] coords = new float[count * 2];
        for (int i = 0; i < coords.length; i++) coords[i] = coordinate(offset + i * 2);
        return coords;
    }

    /** A new object takes the lowest free slot of the object table. */
    private static void addObject(HashMap<Integer, Object> objects, Object object) {
        if (objects.size() >= MAX_OBJECTS) return;
        int slot = 0;
        while (objects.containsKey(slot)) slot++;
        objects.put(slot, object);
    }

    /** A LOGFONT: height, width, escapement, orientation, weight, italic, underline, strike-out, charset, 4 bytes, face name. */
    private Font readFont(int p, int end) {
        float height = coordinate(p);
        float size = height < 0 ? -height : height * 0.85f;
        int charset = bytes[p + 13] & 0xff;
        int nameEnd = p + 18;
        int limit = Math.min(end, p + 18 + 32);
        while (nameEnd < limit && bytes[nameEnd] != 0) nameEnd++;
        return new Font(size, coordinate(p + 4) / 10f, buffer.getShort(p + 8), bytes[p + 10] != 0, bytes[p + 11] != 0,
                bytes[p + 12] != 0, charset, decode(charset, p + 18, nameEnd - (p + 18)));
    }

    /** Text bytes in the charset of the selected font. */
    private String decodeText(DrawState state, int offset, int length) {
        Font font = state.font;
        return decode(font != null ? font.charsetCode : 0, offset, length);
    }

    /** Bytes in a GDI charset (see CharsetNames). */
    private String decode(int charset, int offset, int length) {
        try {
            return new String(bytes, offset, length, Charset.forName(CharsetNames.charsetName(charset)));
        } catch (Exception e) {
            return new String(bytes, offset, length, Charsets.ISO_8859_1);
        }
    }

    /** A packed DIB (header, colour table, bits) from offset to the record end. */
    private Bitmap decodeDib(int offset, int end) {
        if (offset + 12 > end) return null;
        int headerSize = buffer.getInt(offset);
        int bitCount;
        int compression = 0;
        int colorsUsed = 0;
        if (headerSize == 12) {
            bitCount = u16(offset + 10);
        } else {
            if (headerSize < 40 || offset + headerSize > end) return null;
            bitCount = u16(offset + 14);
            compression = buffer.getInt(offset + 16);
            colorsUsed = buffer.getInt(offset + 32);
        }
        int entries = colorsUsed > 0 ? colorsUsed : bitCount <= 8 ? 1 << bitCount : 0;
        long bits = (long) offset + headerSize + (long) entries * (headerSize == 12 ? 3 : 4);
        // BI_BITFIELDS masks follow a 40-byte header.
        if (compression == 3 && headerSize == 40) bits += 12;
        if (bits > end) return null;
        return BitmapDecoder.decodeDib(offset, (int) bits, end - (int) bits, bytes);
    }
}
