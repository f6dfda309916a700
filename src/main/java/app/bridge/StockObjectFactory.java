/*
 * Maps a stock-object index to a newly built drawing object, exposed as a Kotlin function
 * reference so it can be passed wherever a one-argument function is expected. invoke clears the
 * top bit of the index. Indices 0–5 give BitmapFrame objects in five greys from white to black
 * plus a style-1 black one. Indices 6–8 give StrokeStyle objects in white, black and style-5
 * black, and 10–14 give one 12-unit sans-serif Font of weight 400. Every other index, including 9,
 * gives null, and each call builds a fresh object.
 */
package app.bridge;

import android.graphics.Color;
import android.graphics.Paint;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;

public final class StockObjectFactory extends FunctionReferenceImpl implements Function1 {
    /**
     * The arguments supply FunctionReferenceImpl with arity 1, matching Function1, plus the owner
     * class, name and signature reported for the reference.
     */
    public static final StockObjectFactory instance = new StockObjectFactory(1, AppUtils.class, "stockObject", "stockObject(I)Lcom/example/viewer/GdiObject;", 1);

    // Builds the stock object for an index with the stock flag bit masked off
    @Override
    public final Object invoke(Object index) {
        // Only the sign bit is cleared, so 0x80000004 and 4 both give the black BitmapFrame; any
        // result above 14 falls to default.
        switch (((Number) index).intValue() & 0x7fffffff) {
            default:
                return null;
            case 0:
                return new BitmapFrame(0, Color.WHITE, null);
            case 1:
                return new BitmapFrame(0, Color.rgb(192, 192, 192), null);
            case 2:
                return new BitmapFrame(0, Color.rgb(128, 128, 128), null);
            case 3:
                return new BitmapFrame(0, Color.rgb(64, 64, 64), null);
            case 4:
                return new BitmapFrame(0, Color.BLACK, null);
            case 5:
                return new BitmapFrame(1, Color.BLACK, null);
            case 6:
                return new StrokeStyle(0, 0.0f, Color.WHITE, Paint.Cap.ROUND, Paint.Join.ROUND);
            case 7:
                return new StrokeStyle(0, 0.0f, Color.BLACK, Paint.Cap.ROUND, Paint.Join.ROUND);
            case 8:
                return new StrokeStyle(5, 0.0f, Color.BLACK, Paint.Cap.ROUND, Paint.Join.ROUND);
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
                return new Font(12f, 0.0f, 400, false, false, false, 0, "sans-serif");
        }
    }
    public StockObjectFactory(int arity, Class owner, String name, String descriptor, int flags) {
        super(arity, owner, name, descriptor, flags);
    }

    /** The stock object (pen, brush or font) for a stock handle; AppUtils.stockObject(I) in the descriptor. */
    public final Object stockObject(int handle) {
        return invoke(handle);
    }
}
