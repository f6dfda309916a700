/*
 * Holds a stroke's style code, width, color, cap and join. Cap and join must be non-null, and the
 * constructor throws NullPointerException otherwise.
 */
package app.bridge;

import android.graphics.Paint;

public final class StrokeStyle extends VectorNode {
   public final Paint.Cap cap;
   public final int style;
   public final Paint.Join join;
   public final int color;
   public final float width;

   public StrokeStyle(int style, float width, int color, Paint.Cap cap, Paint.Join join) {
      cap.getClass();
      join.getClass();
      this.style = style;
      this.width = width;
      this.color = color;
      this.cap = cap;
      this.join = join;
   }
}
