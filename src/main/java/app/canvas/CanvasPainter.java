package app.canvas;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.util.Log;

import app.bridge.BitmapFrame;
import app.bridge.BitmapDecoder;
import app.bridge.DrawState;
import app.bridge.Font;
import app.bridge.StrokeStyle;
import app.camera.RequestSender;
import app.media.SurfaceEncoderProcessor;

import backend.BackendRegistry;
import backend.BackendResponse;
import backend.TransportBackend;

import bridge2.MultiplexHandler;

import encoding.Encoding;

import events.EventBuilder;

import metrics.ClientMetrics;

import network.BatchRequest;
import network.DeviceInfo;
import network.LogEvent;
import network.LogRecord;
import network.MobileSubtype;
import network.NetworkConnectionInfo;
import network.NetworkType;
import network.QosTier;
import network.VectorNode;

import proto.ObjectEncoder;

import requests.UploadRequest;

import store.EventStore;
import store.StoredEvent;

import tasks.CompletionListener;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import time.Clock;

import transport.ClientMetricsProto;
import transport.EncodedContent;
import transport.EventPayload;
import transport.TransportContext;

import upload.BackendFactory;
import upload.EndpointInfo;
import upload.SendResult;

import com.google.android.datatransport.runtime.logging.Logging;
import kotlin.ranges.RangesKt;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executor;

/**
 * Draws onto an Android {@link Canvas} backed by a {@link Bitmap}: paths, shapes, clipping, text
 * and images, with a stack of saved drawing states.
 * <p>
 * Built with the second constructor, the same fields hold the collaborators for uploading batches
 * of stored events to their transport backends instead.
 */
public final class CanvasPainter {

  // Each field holds a painting object or, when built for uploading, an uploader collaborator.

  // ─── Backing objects ───────────────────────────────────────────────────
  public final Object target;
  /**
   * In painting mode this is the Matrix from device coordinates to bitmap pixels, which
   * applyTransform concatenates last; in upload mode it holds the BackendRegistry.
   */
  public final Object baseMatrix;
  /**
   * In painting mode this is the Canvas that draws straight into the target bitmap; in upload mode
   * it holds an EventStore.
   */
  public final Object canvas;
  public final Object saveCountStack;  // parallel stack for canvas.save/restore counts
  /**
   * Holds an empty HashMap in painting mode and the Executor in upload mode.
   */
  public final Object objectTable;

  // ─── Drawing state ─────────────────────────────────────────────────────
  public Object state;
  /**
   * While non-null in painting mode, lineTo and strokeOrFillPath append their segments to this
   * path instead of painting them; the painting constructor leaves it null, and in upload mode it
   * holds the wall clock read for the metrics event timestamp.
   */
  public Object currentPath;

  // ─── Coordinate transform ──────────────────────────────────────────────
  public Object transform;  // base + cumulative window/viewport org

  /**
   * Snapshots pushed by saveState, kept index for index with saveCountStack; in upload mode it
   * holds the metrics store passed to MetricsQuery.
   */
  public final Object stateStack;


  // ─────────────────────────────────────────────────────────────────────────
  // Construction
  // ─────────────────────────────────────────────────────────────────────────

  public CanvasPainter(final Bitmap targetBitmap, final Matrix baseTransform) {
    // baseMatrix has to be assigned before the applyTransform call at the end of this constructor,
    // because that call concatenates it.
    this.target = targetBitmap;
    this.baseMatrix = baseTransform;
    final Canvas canvas = new Canvas(targetBitmap);
    this.canvas = canvas;
    this.state = new DrawState();
    this.stateStack = new ArrayList<>();
    this.saveCountStack = new ArrayList<>();
    this.objectTable = new HashMap<>();
    // This identity matrix is replaced as soon as applyTransform runs below.
    this.transform = new Matrix();
    // Initialize default pen and brush
    ((DrawState) state).pen = new StrokeStyle(0, 0, Color.BLACK, Paint.Cap.ROUND, Paint.Join.ROUND);
    ((DrawState) state).brush = new BitmapFrame(0, Color.WHITE, null);
    // Set up background
    canvas.drawColor(Color.WHITE);
    // This save is not pushed onto saveCountStack, so restoreState, which restores only to counts
    // that saveState recorded, never unwinds below it.
    canvas.save();  // Save default state as the base
    // Builds the starting matrix from the fresh DrawState and baseMatrix, stores it in transform
    // and sets it on the canvas.
    applyTransform();
  }

  /**
   * Upload mode: uploadEventBatch reads baseMatrix as the BackendRegistry, state as the
   * transaction guard, currentPath and transform as the wall and uptime clocks, saveCountStack as
   * the retry scheduler and stateStack as the metrics store; the painting methods cast these same
   * fields to drawing types, so on an instance built here those casts fail.
   */
  public CanvasPainter(final Context context, final BackendRegistry backendRegistry, final EventStore eventStore,
                       final UploadRequest workScheduler, final Executor executor, final EventStore guard,
                       final Clock clock, final Clock uptimeClock, final EventStore metricsStore) {
    this.target = context;
    this.baseMatrix = backendRegistry;
    this.canvas = eventStore;
    this.saveCountStack = workScheduler;
    this.objectTable = executor;
    this.state = guard;
    this.currentPath = clock;
    this.transform = uptimeClock;
    this.stateStack = metricsStore;
  }

  // ─────────────────────────────────────────────────────────────────────────
  // State save / restore
  // ─────────────────────────────────────────────────────────────────────────

  @SuppressWarnings("unchecked")
  public void saveState() {
    // Each pushed copy gets its own Matrix so later edits to the live matrix cannot alter it;
    // pen, brush and font objects are shared by reference.
    final ArrayList<DrawState> states = (ArrayList<DrawState>) stateStack;
    // current stays the live state that later calls edit; only the copy c is pushed, and it
    // becomes live again if restoreState pops it.
    final DrawState current = (DrawState) state;
    final DrawState c = new DrawState();
    c.windowOrgX = current.windowOrgX;
    c.windowOrgY = current.windowOrgY;
    c.windowExtX = current.windowExtX;
    c.windowExtY = current.windowExtY;
    c.viewportOrgX = current.viewportOrgX;
    c.viewportOrgY = current.viewportOrgY;
    c.viewportExtX = current.viewportExtX;
    c.viewportExtY = current.viewportExtY;
    c.matrix = new Matrix(current.matrix);
    c.pen = current.pen;
    c.brush = current.brush;
    c.font = current.font;
    c.textColor = current.textColor;
    c.backgroundColor = current.backgroundColor;
    c.transparentBackground = current.transparentBackground;
    c.textAlign = current.textAlign;
    c.windingFill = current.windingFill;
    c.counterClockwiseArcs = current.counterClockwiseArcs;
    c.penX = current.penX;
    c.penY = current.penY;
    // The DrawState copy and the canvas save count are pushed together so the two stacks keep the
    // same length and restoreState can pop them in pairs.
    states.add(c);
    ((ArrayList<Integer>) saveCountStack).add(Integer.valueOf(((Canvas) canvas).save()));
  }

  /**
   * Pops saved states and moves the canvas back to the save level recorded with the last one
   * popped; a stack that is empty or runs out first pops fewer, and with nothing popped the state
   * and canvas stay as they are.
   */
  @SuppressWarnings("unchecked")
  public void restoreState(final int savedDc) {
    final ArrayList<DrawState> states = (ArrayList<DrawState>) stateStack;
    // A negative id pops that many states, a positive one pops a single state
    int n = savedDc < 0 ? -savedDc : 1;
    // Zero restores nothing. Example: savedDc -2 pops two snapshots, while savedDc 3 pops just the
    // top one.
    if (savedDc == 0) return;

    DrawState last = null;
    int canvasCount = -1;
    while (n > 0 && !states.isEmpty()) {
      last = states.remove(states.size() - 1);
      final ArrayList<Integer> counts = (ArrayList<Integer>) saveCountStack;
      // Each snapshot pop also pops its canvas save count, and the count popped last is the one
      // used below.
      canvasCount = counts.remove(counts.size() - 1);
      n--;
    }
    if (last != null) {
      ((Canvas) canvas).restoreToCount(canvasCount);
      this.state = last;
      // Rebuilds transform and the canvas matrix from the restored window/viewport fields, so
      // drawText, which reads transform, matches the restored state.
      applyTransform();
    }
  }

  // ─────────────────────────────────────────────────────────────────────────
  // Path drawing
  // ─────────────────────────────────────────────────────────────────────────

  public void lineTo(final float x, final float y) {
    // state.penX and state.penY hold the current pen position for every path call.
    final Path currentPath = (Path) this.currentPath;
    final DrawState state = (DrawState) this.state;
    if (currentPath != null) {
      // A recorded path that is still empty gets a moveTo the pen first, so the segment starts at
      // the current position rather than at the origin.
      if (currentPath.isEmpty()) {
        currentPath.moveTo(state.penX, state.penY);
      }
      currentPath.lineTo(x, y);
    } else {
      // With no path being recorded, the segment is drawn at once and only stroked; a missing pen
      // or a pen of style 5 leaves strokePaint null, so nothing is drawn, but the pen still moves
      // below.
      final Path p = new Path();
      p.moveTo(state.penX, state.penY);
      p.lineTo(x, y);
      final Paint strokePaint = strokePaint();
      if (strokePaint != null) ((Canvas) canvas).drawPath(p, strokePaint);
    }
    state.penX = x;
    state.penY = y;
  }

  /**
   * coords holds x,y pairs and numPoints counts points; each cubic takes three points (six
   * floats), from the pen when fromCurrent is set or from the first pair otherwise.
   */
  public void cubicTo(final float[] coords, final int numPoints, final boolean fromCurrent) {
    final DrawState state = (DrawState) this.state;
    final Path p = new Path();
    int idx = 0;
    if (fromCurrent) {
      p.moveTo(state.penX, state.penY);
    } else if (numPoints >= 1) {
      // The first pair becomes the start point and idx moves on to 2.
      p.moveTo(coords[idx++], coords[idx++]);
    } else {
      return;
    }
    // Example: numPoints 4 with fromCurrent false starts at idx 2, and 2+5 < 8 draws one curve
    // from coords[2..7] before idx 8 ends the loop; one or two leftover points draw nothing, and
    // the coords.length check stops short arrays being overrun.
    while (idx + 5 < numPoints * 2 && idx + 5 < coords.length) {
      p.cubicTo(coords[idx], coords[idx + 1],
          coords[idx + 2], coords[idx + 3],
          coords[idx + 4], coords[idx + 5]);
      idx += 6;
    }
    if (numPoints > 0) {
      // The pen goes to the last listed point even when leftover points were not used by any
      // curve.
      state.penX = coords[numPoints * 2 - 2];
      state.penY = coords[numPoints * 2 - 1];
    }
    // Curves are stroked only, never filled.
    strokeOrFillPath(p, false, true);
  }

  /**
   * With start set the first pair is the starting point and lines run to the remaining points;
   * otherwise the line starts at the pen and every pair gets a lineTo.
   */
  public void drawPolyline(final float[] coords, final int numPoints,
                           final boolean close, final boolean fromPair,
                           final boolean start) {
    final DrawState state = (DrawState) this.state;
    int idx = start ? 1 : 0;
    // Returns before any path or pen change when there are no points.
    if (numPoints < 1) return;
    final Path p = new Path();
    if (idx == 0) {
      p.moveTo(state.penX, state.penY);
    } else {
      p.moveTo(coords[0], coords[1]);
    }
    for (int i = idx; i < numPoints; i++) {
      p.lineTo(coords[i * 2], coords[i * 2 + 1]);
    }
    if (close) p.close();
    // The pen ends at the last point whether or not the path is closed.
    state.penX = coords[numPoints * 2 - 2];
    state.penY = coords[numPoints * 2 - 1];
    // Filling needs both close and fromPair; stroking is requested every time. Example: close true
    // with fromPair false only strokes.
    strokeOrFillPath(p, fromPair && close, true);
  }

  // ─────────────────────────────────────────────────────────────────────────
  // Shape drawing
  // ─────────────────────────────────────────────────────────────────────────

  public void drawRect(final float x, final float y, final float w, final float h, final int op) {
    final Canvas canvas = (Canvas) this.canvas;
    // Width and height may be negative, so the corners are sorted. Example: x 10 with w -4 gives
    // left 6 and right 10.
    final float bottom = h + y;
    final float right = w + x;
    final RectF r = new RectF(Math.min(x, right), Math.min(y, bottom), Math.max(x, right), Math.max(y, bottom));
    // Only these op codes draw: 66 paints black, 16711778 white, the other two use the fill paint;
    // any other code draws nothing.
    switch (op) {
      // drawRect paints onto the canvas straight away, even while currentPath is recording.
      case 66: {
        final Paint p = new Paint();
        p.setColor(Color.BLACK);
        canvas.drawRect(r, p);
        break;
      }
      case 16711778: { // WHITENESS, 0xFF0062
        final Paint p = new Paint();
        p.setColor(Color.WHITE);
        canvas.drawRect(r, p);
        break;
      }
      case 5898313:
      case 15728673: {
        // A brush that is missing or of style 1 gives a null paint, so nothing is drawn.
        final Paint p = fillPaint();
        if (p != null) canvas.drawRect(r, p);
        break;
      }
      default:
        break;
    }
  }

  /**
   * Sorts the two corners into a bounding box, so either corner order gives the same oval, which
   * is both filled and stroked.
   */
  public void drawOval(final float x0, final float y0, final float x1, final float y1) {
    final Path p = new Path();
    final RectF r = new RectF(Math.min(x0, x1), Math.min(y0, y1), Math.max(x0, x1), Math.max(y0, y1));
    p.addOval(r, Path.Direction.CW);
    strokeOrFillPath(p, true, true);
  }

  /**
   * w and h are the full corner ellipse sizes, and halving them gives radii; example: w 20 and h
   * -10 round each corner with radii 10 and 5.
   */
  public void drawRoundRect(final float x0, final float y0, final float x1, final float y1,
                            final float w, final float h) {
    final Path p = new Path();
    final RectF r = new RectF(Math.min(x0, x1), Math.min(y0, y1), Math.max(x0, x1), Math.max(y0, y1));
    p.addRoundRect(r, Math.abs(w) / 2, Math.abs(h) / 2, Path.Direction.CW);
    strokeOrFillPath(p, true, true);
  }

  /**
   * Draws the part of the ellipse in the box that runs from the direction of the start point to
   * the direction of the end point, as an open arc, a chord or a pie according to arcType.
   */
  public void arcTo(final float left, final float top, final float right, final float bottom,
                    final float startX, final float startY,
                    final float endX, final float endY,
                    final int arcType, final boolean legacy) {
    final RectF r = new RectF(Math.min(left, right), Math.min(top, bottom), Math.max(left, right), Math.max(top, bottom));
    // A zero-width or zero-height box returns without drawing or moving the pen.
    if (r.width() <= 0 || r.height() <= 0) return;

    final DrawState state = (DrawState) this.state;
    final float centerX = r.centerX();
    final float centerY = r.centerY();
    final float radX = r.width() / 2;
    final float radY = r.height() / 2;
    // Dividing the offsets by the radii maps the ellipse onto a unit circle, so atan2 gives the
    // ellipse's own parametric angle instead of the angle to the raw point.
    final float startAngle = (float) Math.toDegrees(
        Math.atan2((startY - centerY) / radY, (startX - centerX) / radX));
    float sweepAngle = (float) Math.toDegrees(
        Math.atan2((endY - centerY) / radY, (endX - centerX) / radX)) - startAngle;
    // counterClockwiseArcs makes the sweep negative (counter-clockwise on screen); otherwise it is
    // positive. Example: start 0°, end 90° gives 90°, or -270° with counterClockwiseArcs.
    if (state.counterClockwiseArcs) {
      while (sweepAngle >= 0) sweepAngle -= 360;
    } else {
      while (sweepAngle <= 0) sweepAngle += 360;
    }
    // A start point equal to the end point draws the full ellipse in the chosen direction.
    if (startX == endX && startY == endY) {
      sweepAngle = state.counterClockwiseArcs ? -360.f : 360.f;
    }

    // arcType: 0 = open arc, 1 = closed chord, 2 = pie from the center
    final Path p = new Path();
    // A pie starts with a moveTo the centre, and a legacy arc with a moveTo the pen, so in both
    // cases arcTo adds a straight line to the arc's start.
    if (arcType == 2) {
      p.moveTo(centerX, centerY);
    } else if (legacy) {
      p.moveTo(state.penX, state.penY);
    }
    // forceMoveTo is true only for a non-legacy, non-pie arc, which therefore starts a new contour
    // instead of joining the previous point.
    p.arcTo(r, startAngle, sweepAngle, arcType != 2 && !legacy);
    if (arcType == 1 || arcType == 2) {
      p.close();
    }

    final float endAngle = startAngle + sweepAngle;
    // The pen goes to the point on the ellipse at the end angle. Example: centre (0,0), radX 10,
    // radY 5 and end angle 90° place it at about (0, 5).
    state.penX = centerX + radX * (float) Math.cos(Math.toRadians(endAngle));
    state.penY = centerY + radY * (float) Math.sin(Math.toRadians(endAngle));
    // Chords and pies are filled as well as stroked; open arcs are only stroked.
    strokeOrFillPath(p, arcType != 0, true);
  }

  // ─────────────────────────────────────────────────────────────────────────
  // Clipping
  // ─────────────────────────────────────────────────────────────────────────

  public void clipRect(final float l, final float t, final float r, final float b, final boolean exclude) {
    // The clip is combined with the current clip, so only restoreState or a canvas restore widens
    // it again.
    final RectF rf = new RectF(Math.min(l, r), Math.min(t, b), Math.max(l, r), Math.max(t, b));
    final Canvas canvas = (Canvas) this.canvas;
    if (exclude) {
      canvas.clipOutRect(rf);
    } else {
      canvas.clipRect(rf);
    }
  }

  /**
   * Mode 4 removes the path from the clip; any other mode intersects the clip with it.
   */
  public void clipPath(final Path p, final int regionMode) {
    // windingFill selects non-zero winding; otherwise even-odd decides what is inside.
    p.setFillType(((DrawState) state).windingFill ? Path.FillType.WINDING : Path.FillType.EVEN_ODD);
    final Canvas canvas = (Canvas) this.canvas;
    if (regionMode == 4) {
      canvas.clipOutPath(p);
    } else {
      canvas.clipPath(p);
    }
  }

  // ─────────────────────────────────────────────────────────────────────────
  // Bitmap drawing
  // ─────────────────────────────────────────────────────────────────────────

  public void drawBitmap(final Bitmap bmp,
                         final int srcDx0, final int srcDy0, final int srcDx1, final int srcDy1,
                         final float dstDx0, final float dstDy0, final float dstDx1, final float dstDy1,
                         final int alpha) {
    final Canvas canvas = (Canvas) this.canvas;
    // Source coordinates refer to the full-size image; scale them down to the stored bitmap
    final Integer sampleSize = (Integer) BitmapDecoder.sampleSizes.get(bmp);
    final int scale = sampleSize != null ? sampleSize : 1;
    final int srcLeft = srcDx0 / scale;
    final int srcTop = srcDy0 / scale;
    // srcDx1 and srcDy1 act as a width and height, and integer division truncates them. Example:
    // scale 4 with srcDx0 10 and srcDx1 7 gives left 2 and width 1.
    final int srcWidth = srcDx1 / scale;
    final int srcHeight = srcDy1 / scale;

    // The source rectangle is clamped to the bitmap, so a request reaching past its edge uses only
    // the part that exists.
    final Rect srcRect = new Rect(RangesKt.coerceIn(srcLeft, 0, bmp.getWidth()),
        RangesKt.coerceIn(srcTop, 0, bmp.getHeight()),
        RangesKt.coerceIn(srcLeft + srcWidth, 0, bmp.getWidth()),
        RangesKt.coerceIn(srcTop + srcHeight, 0, bmp.getHeight()));
    // This return comes before canvas.save, so skipping the draw leaves no unbalanced save.
    if (srcRect.isEmpty()) return;

    // A negative destination width or height is measured back from dstDx0/dstDy0. Example: dstDx0
    // 100 with dstDx1 -50 gives 50..100.
    final float left = Math.min(dstDx0, dstDx0 + dstDx1);
    final float top = Math.min(dstDy0, dstDy0 + dstDy1);
    final float right = Math.max(dstDx0, dstDx0 + dstDx1);
    final float bottom = Math.max(dstDy0, dstDy0 + dstDy1);
    final RectF dstRectF = new RectF(left, top, right, bottom);
    canvas.save();
    if (dstDx1 < 0 || dstDy1 < 0) {
      // Scaling by -1 about the destination centre mirrors the image along each negative axis
      // while keeping it inside the same rectangle.
      canvas.scale(dstDx1 < 0 ? -1 : 1, dstDy1 < 0 ? -1 : 1, dstRectF.centerX(), dstRectF.centerY());
    }

    // Bitmap filtering smooths the image when source and destination sizes differ.
    final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    // Paint.setAlpha keeps only the low 8 bits of alpha, 0–255.
    paint.setAlpha(alpha);
    canvas.drawBitmap(bmp, srcRect, dstRectF, paint);
    // Restores the save above, so the mirroring does not reach later drawing.
    canvas.restore();
  }

  // ─────────────────────────────────────────────────────────────────────────
  // Text drawing
  // ─────────────────────────────────────────────────────────────────────────

  public static void drawText(final CanvasPainter painter, float x, float y, final String text,
                              final float[] kern, final int flags,
                              final float[] clipRect) {
    // Static, and works on the painter passed in; text is placed in device pixels, because the
    // canvas matrix is reset to identity further down.
    final Canvas canvas = (Canvas) painter.canvas;
    // Empty text returns before any canvas or pen change.
    if (text.length() == 0) return;

    final DrawState state = (DrawState) painter.state;
    final Font font = state.font;
    // s is the length a logical unit takes in device pixels under transform. Example: a uniform
    // scale of 2 gives s 2, so font size 12 becomes 24 pixels.
    final float s = ((Matrix) painter.transform).mapRadius(1);
    final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    paint.setColor(state.textColor);

    // Build Typeface from Font state
    Typeface tf;
    if (font != null) {
      final String fam = font.family;
      final boolean italic = font.italic;
      final int weight = font.weight;
      final String lower = fam.toLowerCase(Locale.ROOT);
      Typeface base;
      // Monospace names are checked first, so a family containing "mono" is monospace even if it
      // also contains "serif".
      if (StringsKt.contains(lower, "courier", false) || StringsKt.contains(lower, "consolas", false)
          || StringsKt.contains(lower, "mono", false)) {
        base = Typeface.MONOSPACE;
      } else {
        // SimSun takes the same path as any other family
        StringsKt.contains(lower, "simsun", false);
        // && binds tighter than ||, so "serif" counts only when "sans" is absent; "sans-serif"
        // therefore falls through to SANS_SERIF.
        if (StringsKt.contains(lower, "times", false)
            || StringsKt.contains(lower, "serif", false) && !StringsKt.contains(lower, "sans", false)
            || StringsKt.contains(lower, "georgia", false)
            || StringsKt.contains(lower, "song", false) || StringsKt.contains(lower, "ming", false)) {
          base = Typeface.SERIF;
        } else {
          base = Typeface.SANS_SERIF;
        }
      }
      // Weights of 600 or more are bold. Example: weight 700 with italic gives BOLD_ITALIC.
      final boolean bold = weight >= 600;
      tf = Typeface.create(base, bold && italic ? Typeface.BOLD_ITALIC
          : bold ? Typeface.BOLD : italic ? Typeface.ITALIC : Typeface.NORMAL);
    } else {
      // Without a font the text uses sans serif at logical size 12 with no underline or
      // strike-through.
      tf = Typeface.SANS_SERIF;
    }
    paint.setTypeface(tf);
    // The size is used as a magnitude, so a negative size draws like a positive one, and the
    // result never drops below 1 pixel.
    paint.setTextSize(Math.max(1, Math.abs(font != null ? font.size : 12) * s));
    paint.setUnderlineText(font != null && font.underline);
    paint.setStrikeThruText(font != null && font.strikeThrough);

    // Bit 0 of the alignment flags: draw at and advance the current position
    final int align = state.textAlign;
    if ((align & 1) != 0) {
      x = state.penX;
      y = state.penY;
    }

    // The logical anchor is mapped to device pixels here, because the glyphs are drawn after the
    // canvas matrix is reset to identity.
    final float[] devPts = {x, y};
    ((Matrix) painter.transform).mapPoints(devPts);

    final float totalWidth;
    // Kerning is used only when it has an entry for every character; its sum is scaled to pixels
    // by s.
    if (kern != null && kern.length >= text.length()) {
      float sum = 0;
      for (int i = 0; i < text.length(); i++) {
        sum += kern[i];
      }
      totalWidth = sum * s;
    } else {
      totalWidth = paint.measureText(text);
    }

    float tx = devPts[0];
    float ty = devPts[1];
    // Bits 1–2 set horizontal alignment: 0x02 puts the anchor at the right end and 0x06 at the
    // centre; other values leave it on the left. Example: width 40 at tx 100 gives 60 and 80.
    switch (align & 0x06) {
      case 0x02:
        tx -= totalWidth;
        break;
      case 0x06:
        tx -= totalWidth / 2;
        break;
      default:
        break;
    }

    final Paint.FontMetrics fm = paint.getFontMetrics();
    // Bits 3–4 set vertical alignment: 0 treats the anchor as the top and moves down by the
    // negative ascent, 0x08 treats it as the bottom and moves up by the descent, and other values
    // keep it on the baseline.
    switch (align & 0x18) {
      case 0:
        ty -= fm.ascent;
        break;
      case 0x08:
        ty -= fm.descent;
        break;
      default:
        break;
    }

    canvas.save();
    final RectF clipR = clipRect != null ? new RectF(
        Math.min(clipRect[0], clipRect[2]), Math.min(clipRect[1], clipRect[3]),
        Math.max(clipRect[0], clipRect[2]), Math.max(clipRect[1], clipRect[3]))
        : null;

    // Flag 0x02 fills the clip box with the background colour first, unless transparentBackground is set.
    if ((flags & 0x02) != 0 && clipR != null && !state.transparentBackground) {
      final Paint bg = new Paint();
      bg.setColor(state.backgroundColor);
      bg.setStyle(Paint.Style.FILL);
      canvas.drawRect(clipR, bg);
    }
    // The background fill and this clip use clipR in logical coordinates under the current
    // transform, because the matrix is only reset after them.
    if ((flags & 0x04) != 0 && clipR != null) {
      canvas.clipRect(clipR);
    }
    // With an identity matrix the already-mapped position and pixel text size are not scaled a
    // second time.
    canvas.setMatrix(new Matrix());

    float rotDeg = font != null ? font.rotation : 0;
    if (rotDeg != 0) {
      // Rotation is about the text anchor; negating it turns positive angles counter-clockwise on
      // a y-down canvas.
      canvas.rotate(-rotDeg, tx, ty);
    }

    if (kern != null && kern.length >= text.length()) {
      final int n = text.length();
      // Each character is drawn separately and the position advances by its kerning value scaled
      // to pixels.
      for (int i = 0; i < n; i++) {
        canvas.drawText(text, i, i + 1, tx, ty, paint);
        tx += kern[i] * s;
      }
    } else {
      canvas.drawText(text, tx, ty, paint);
    }

    // Undoes the clip, identity matrix and rotation in one step, bringing back the transform set
    // by applyTransform.
    canvas.restore();
    if ((align & 1) != 0) {
      // The pen advances in logical units, so the pixel width is divided by s, and the 1e-6 floor
      // prevents division by zero. Example: width 40 with s 2 moves the pen 20 units past x.
      state.penX = totalWidth / Math.max(s, 1e-6f) + x;
    }
  }

  // ─────────────────────────────────────────────────────────────────────────
  // Internal helpers
  // ─────────────────────────────────────────────────────────────────────────

  public void strokeOrFillPath(final Path p, final boolean fill, final boolean stroke) {
    // While a path is being recorded the shape is only appended to it, and nothing is painted
    // until that path is drawn.
    final Canvas canvas = (Canvas) this.canvas;
    final Path currentPath = (Path) this.currentPath;
    if (currentPath != null) {
      currentPath.addPath(p);
      return;
    }
    // Fill is drawn before stroke so the outline stays on top of the interior.
    if (fill) {
      p.setFillType(((DrawState) state).windingFill ? Path.FillType.WINDING : Path.FillType.EVEN_ODD);
      final Paint fp = fillPaint();
      if (fp != null) canvas.drawPath(p, fp);
    }
    if (stroke) {
      final Paint sp = strokePaint();
      if (sp != null) canvas.drawPath(p, sp);
    }
  }

  /**
   * Same painting as strokeOrFillPath, except that it ignores currentPath and draws every time.
   */
  public void fillOrStrokePath(final Path p, final boolean fill, final boolean stroke) {
    final Canvas canvas = (Canvas) this.canvas;
    if (fill) {
      p.setFillType(((DrawState) state).windingFill ? Path.FillType.WINDING : Path.FillType.EVEN_ODD);
      final Paint fp = fillPaint();
      if (fp != null) canvas.drawPath(p, fp);
    }
    if (stroke) {
      final Paint sp = strokePaint();
      if (sp != null) canvas.drawPath(p, sp);
    }
  }

  /**
   * Builds a fresh anti-aliased fill Paint from the live brush on each call, so later brush
   * changes do not affect paints already handed out.
   */
  public Paint fillPaint() {
    final BitmapFrame b = ((DrawState) state).brush;
    // A brush style of 1 means no fill; the color value is used as the colour.
    if (b == null || b.style == 1) return null;
    final Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
    p.setStyle(Paint.Style.FILL);
    p.setColor(b.color);
    // Styles 3 and 5 tile the pattern in both directions when one is present.
    if (b.pattern != null && (b.style == 3 || b.style == 5)) {
      // The repeating shader tiles the pattern across the whole fill.
      final BitmapShader shader = new BitmapShader(b.pattern, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
      p.setShader(shader);
    }
    return p;
  }

  public Paint strokePaint() {
    final StrokeStyle pen = ((DrawState) state).pen;
    if (pen == null) return null;
    // A width of 0 gives Android's one-pixel hairline stroke.
    final float s = pen.width;
    // The low 4 bits of pen.style choose the line style; style 5 means no stroke.
    final int penStyle = pen.style & 0xF;
    if (penStyle == 5) return null;

    final Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
    p.setStyle(Paint.Style.STROKE);
    p.setColor(pen.color);
    p.setStrokeWidth(s);
    p.setStrokeCap(pen.cap);
    p.setStrokeJoin(pen.join);
    // The miter limit of 10 caps how far sharp corners extend before the join is bevelled.
    p.setStrokeMiter(10);
    // The dash unit is three times the width, with a minimum of 3. Example: width 2 gives d 6, so
    // style 1 draws 18-pixel dashes with 6-pixel gaps.
    float d = Math.max(1, s <= 0 ? 1 : s) * 3;
    switch (penStyle) {
      case 1:
        p.setPathEffect(new DashPathEffect(new float[]{d * 3, d}, 0));
        break;
      case 2:
        p.setPathEffect(new DashPathEffect(new float[]{d, d}, 0));
        break;
      case 3:
        p.setPathEffect(new DashPathEffect(new float[]{d * 3, d, d, d}, 0));
        break;
      case 4:
        p.setPathEffect(new DashPathEffect(new float[]{d * 3, d, d, d, d, d}, 0));
        break;
      // Style 0 and any unlisted style stay solid.
      default:
        break;
    }
    return p;
  }

  /**
   * Order matters: own matrix, shift by -windowOrg, scale, shift by viewportOrg, then the base matrix
   * last so it maps into bitmap pixels.
   */
  public void applyTransform() {
    final DrawState t = (DrawState) state;
    final Matrix wM = new Matrix();
    // Post-concatenating onto an identity matrix gives a copy of the state's own matrix, which the
    // later steps build on.
    wM.postConcat(t.matrix);
    wM.postTranslate(-t.windowOrgX, -t.windowOrgY);
    // Each scale is the ratio viewportExt/windowExt, or 1 when the divisor is zero. Example: viewportExtX 200 and
    // windowExtX 100 double x.
    wM.postScale(
        t.windowExtX != 0 ? ((float) t.viewportExtX / t.windowExtX) : 1,
        t.windowExtY != 0 ? ((float) t.viewportExtY / t.windowExtY) : 1);
    // Example: windowOrg (10,0), scale 2 and viewportOrg (5,0) map logical x 10 to 0, then 0, then
    // 5, before baseMatrix applies.
    wM.postTranslate(t.viewportOrgX, t.viewportOrgY);
    wM.postConcat((Matrix) baseMatrix);
    // transform keeps the full matrix, which drawText uses to map positions and measure scale.
    this.transform = wM;
    ((Canvas) canvas).setMatrix(wM);
  }

  /**
   * Sends batches of stored events for the given context to its backend; on a transient failure
   * another attempt is scheduled.
   */
  @SuppressWarnings("unchecked")
  public void uploadEventBatch(TransportContext context, int attempt) {
    // Non-null extras add a client metrics event to each batch and override the endpoint URL and
    // token.
    byte[] extras = context.extras;
    EventStore guard = (EventStore) this.state;
    // The backend is looked up once and may be null, which is handled inside the loop.
    TransportBackend backend = ((BackendRegistry) this.baseMatrix).backendFor(context.backendName);
    long waitMillis = 0L;
    // The loop runs while the first VectorCache transaction returns true; the second one loads the
    // pending batch for this context.
    while ((Boolean) guard.runInTransaction(new VectorCache(this, context, 0))) {
      Iterable<StoredEvent> iterable = (Iterable<StoredEvent>) guard.runInTransaction(new VectorCache(this, context, 1));
      if (!iterable.iterator().hasNext()) {
        // An empty batch ends the call here, so the FillAttrs transaction at the end does not run.
        return;
      }
      BackendResponse response;
      send:
      {
        if (backend == null) {
          Logging.w("Uploader", "Unknown backend for %s, deleting event batch for it...", context);
          // An unknown backend produces status 3 without sending, so the batch goes through the
          // CompletionListener step below instead of being retried.
          response = new BackendResponse(-1L, 3);
          break send;
        }
        ArrayList<EventPayload> payloads = new ArrayList<>();
        for (StoredEvent event : iterable) {
          payloads.add(event.payload);
        }
        if (extras != null) {
          // Metrics come from the metrics store and are proto-encoded into one extra payload,
          // which the backend prepares like any other event.
          ClientMetrics metrics = (ClientMetrics) guard.runInTransaction(new MetricsQuery((EventStore) this.stateStack, 0));
          EventBuilder builder = new EventBuilder();
          builder.attributes = new HashMap();
          builder.timestampMs = ((Clock) this.currentPath).now();
          builder.uptimeMs = ((Clock) this.transform).now();
          builder.name = "GDT_CLIENT_METRICS";
          Encoding encoding = new Encoding("proto");
          ObjectEncoder encoder = ClientMetricsProto.CODEC;
          ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
          try {
            encoder.encode(metrics, byteArrayOutputStream);
          } catch (IOException ignored) {
            // writing to memory does not fail
          }
          builder.content = new EncodedContent(encoding, byteArrayOutputStream.toByteArray());
          payloads.add(((BackendFactory) backend).prepare(builder.build()));
        }
        BackendFactory factory = (BackendFactory) backend;
        // Payloads are grouped by key, and each group becomes one log record.
        HashMap<String, List<EventPayload>> eventsByKey = new HashMap<>();
        for (EventPayload payload : payloads) {
          String key = payload.key;
          if (!eventsByKey.containsKey(key)) {
            ArrayList<EventPayload> group = new ArrayList<>();
            group.add(payload);
            eventsByKey.put(key, group);
          } else {
            eventsByKey.get(key).add(payload);
          }
        }
        ArrayList<LogRecord> records = new ArrayList<>();
        for (Map.Entry<String, List<EventPayload>> entry : eventsByKey.entrySet()) {
          // Device fields come from the first payload in each group only.
          EventPayload first = entry.getValue().get(0);
          QosTier qosTier = QosTier.DEFAULT;
          long requestTimeMs = factory.wallClock.now();
          long requestUptimeMs = factory.uptimeClock.now();
          Integer sdkVersion = first.getInt("sdk-version");
          String model = first.getString("model");
          String hardware = first.getString("hardware");
          String device = first.getString("device");
          String product = first.getString("product");
          String osBuild = first.getString("os-uild");
          String manufacturer = first.getString("manufacturer");
          String fingerprint = first.getString("fingerprint");
          String country = first.getString("country");
          String locale = first.getString("locale");
          String mccMnc = first.getString("mcc_mnc");
          String applicationBuild = first.getString("application_build");
          DeviceInfo deviceInfo = new DeviceInfo(sdkVersion, model, hardware, device, product, osBuild,
              manufacturer, fingerprint, locale, country, mccMnc, applicationBuild);
          VectorNode node = new VectorNode(deviceInfo);
          Integer code;
          String keyName;
          try {
            // A numeric key fills code and any other key fills keyName, so exactly one of them is
            // set. Example: "1000" gives code 1000.
            code = Integer.parseInt(entry.getKey());
            keyName = null;
          } catch (NumberFormatException unused) {
            keyName = entry.getKey();
            code = null;
          }
          ArrayList<LogEvent> logEvents = new ArrayList<>();
          for (EventPayload event : entry.getValue()) {
            EncodedContent content = event.content;
            Encoding eventEncoding = content.encoding;
            byte[] bytes = content.bytes;
            SurfaceEncoderProcessor eventBuilder;
            // Proto content is passed on as raw bytes and JSON is decoded to a UTF-8 string; any
            // other encoding is logged and the event skipped.
            if (eventEncoding.equals(new Encoding("proto"))) {
              eventBuilder = new SurfaceEncoderProcessor(1);
              eventBuilder.sourceExtension = bytes;
            } else if (eventEncoding.equals(new Encoding("json"))) {
              String json = new String(bytes, Charset.forName("UTF-8"));
              eventBuilder = new SurfaceEncoderProcessor(1);
              eventBuilder.sourceExtensionJson = json;
            } else {
              String format = "Received event of unsupported encoding " + eventEncoding + ". Skipping...";
              String tag = "TRuntime." + "CctTransportBackend";
              if (Log.isLoggable(tag, Log.WARN)) {
                Log.w(tag, format);
              }
              continue;
            }
            eventBuilder.eventTimeMs = event.timestampMs;
            eventBuilder.eventUptimeMs = event.uptimeMs;
            String tzOffset = (String) event.attributes.get("tz-offset");
            // A missing tz-offset counts as 0; a value that is not numeric throws
            // NumberFormatException out of this method.
            eventBuilder.timezoneOffsetSeconds = tzOffset == null ? 0L : Long.valueOf(tzOffset).longValue();
            int netType = event.getInt("net-type");
            NetworkType networkType = NetworkType.typesByCode.get(netType);
            int mobileSubtypeCode = event.getInt("mobile-subtype");
            MobileSubtype mobileSubtype = MobileSubtype.subtypesByCode.get(mobileSubtypeCode);
            eventBuilder.networkConnectionInfo = new NetworkConnectionInfo(networkType, mobileSubtype);
            Integer eventCode = event.eventCode;
            if (eventCode != null) {
              eventBuilder.eventCode = eventCode;
            }
            String missing = "";
            // If any of the required builder fields is still null, an IllegalStateException is
            // thrown.
            if ((Long) eventBuilder.eventTimeMs == null) {
              missing = missing + " eventTimeMs";
            }
            if ((Long) eventBuilder.eventUptimeMs == null) {
              missing = missing + " eventUptimeMs";
            }
            if ((Long) eventBuilder.timezoneOffsetSeconds == null) {
              missing = missing + " timezoneOffsetSeconds";
            }
            if (!missing.isEmpty()) {
              Intrinsics.throwIllegalState("Missing required properties:" + missing);
              return;
            }
            long eventTimeMs = (Long) eventBuilder.eventTimeMs;
            Integer logEventCode = (Integer) eventBuilder.eventCode;
            long eventUptimeMs = (Long) eventBuilder.eventUptimeMs;
            byte[] sourceExtension = (byte[]) eventBuilder.sourceExtension;
            String sourceExtensionJson = (String) eventBuilder.sourceExtensionJson;
            long timezoneOffsetSeconds = (Long) eventBuilder.timezoneOffsetSeconds;
            NetworkConnectionInfo connectionInfo = (NetworkConnectionInfo) eventBuilder.networkConnectionInfo;
            logEvents.add(new LogEvent(eventTimeMs, logEventCode, eventUptimeMs, sourceExtension, sourceExtensionJson, timezoneOffsetSeconds, connectionInfo));
          }
          records.add(new LogRecord(requestTimeMs, requestUptimeMs, node, code, keyName, logEvents));
        }
        BatchRequest batch = new BatchRequest(records);
        URL url = factory.endpoint;
        String token = null;
        // A valid extras blob supplies the URL and token; one that fails to parse gives status 3
        // without any request.
        if (extras != null) {
          try {
            EndpointInfo endpointInfo = EndpointInfo.parse(extras);
            token = endpointInfo.token;
            url = BackendFactory.forUrl(endpointInfo.url);
          } catch (IllegalArgumentException unused) {
            response = new BackendResponse(-1L, 3);
            break send;
          }
        }
        try {
          UploadRequest request = new UploadRequest(url, batch, token, 7);
          RequestSender sender = new RequestSender(factory, 8);
          // Trace: each redirect decrements redirectsLeft before the next send, so at most five
          // sends happen, and the result of the last one is used even if it was itself a redirect.
          int redirectsLeft = 5;
          SendResult result;
          do {
            result = sender.send(request);
            URL redirect = (URL) result.redirectUrl;
            if (redirect != null) {
              Logging.w("CctTransportBackend", "Following redirect to: %s", redirect);
              BatchRequest body = (BatchRequest) request.body;
              String requestToken = (String) request.token;
              request = new UploadRequest(redirect, body, requestToken, 7);
            } else {
              request = null;
            }
          } while (request != null && --redirectsLeft >= 1);
          int httpCode = result.httpCode;
          if (httpCode == 200) {
            response = new BackendResponse(result.waitMillis, 1);
          } else {
            // 200 gives status 1 with the server's wait time; 404 and codes of 500 or more give 2;
            // 400 gives 4; every other code gives 3.
            response = (httpCode < 500 && httpCode != 404) ? httpCode == 400 ? new BackendResponse(-1L, 4) : new BackendResponse(-1L, 3) : new BackendResponse(-1L, 2);
          }
        } catch (IOException e) {
          Logging.e("CctTransportBackend", "Could not make request to the backend", e);
          // An I/O failure counts like a server error, status 2, so it leads to a retry.
          response = new BackendResponse(-1L, 2);
        }
      }
      int status = response.status;
      // Status 2 runs RetryTask on the batch, schedules another attempt with attempt + 1 and
      // returns without running the final FillAttrs transaction.
      if (status == 2) {
        guard.runInTransaction(new RetryTask(this, iterable, context, waitMillis));
        ((UploadRequest) this.saveCountStack).scheduleRetry(context, attempt + 1, true);
        return;
      }
      // Every status other than 2 runs CompletionListener mode 9 on the batch before the
      // status-specific steps.
      guard.runInTransaction(new CompletionListener(this, iterable, 9));
      if (status == 1) {
        // The largest wait across successful batches is kept and passed to FillAttrs at the end.
        waitMillis = Math.max(waitMillis, response.waitMillis);
        if (extras != null) {
          guard.runInTransaction(new MultiplexHandler(this, 19));
        }
      } else if (status == 4) {
        // For status 4, events are counted per key (example: three events keyed "a" give a → 3),
        // and the counts are passed to CompletionListener mode 10.
        HashMap<String, Integer> counts = new HashMap<>();
        for (StoredEvent event : iterable) {
          String key = event.payload.key;
          if (!counts.containsKey(key)) {
            counts.put(key, 1);
          } else {
            counts.put(key, Integer.valueOf(counts.get(key).intValue() + 1));
          }
        }
        guard.runInTransaction(new CompletionListener(this, counts, 10));
      }
    }
    // Runs only after the pending check returns false, passing the largest wait collected.
    guard.runInTransaction(new FillAttrs(waitMillis, this, context));
  }
}
