package app.bridge;

import android.graphics.Paint;

public final class StrokeStyle extends VectorNode {
   public final Paint.Cap cap;
   public final int color;
   public final Paint.Join join;
   public final int opacity;
   public final float strokeWidth;

   public StrokeStyle(int color, float strokeWidth, int opacity, Paint.Cap cap, Paint.Join join) {
      // Both cap and join must be non-null; the checks run before any field is assigned.
      cap.getClass();
      join.getClass();
      this.color = color;
      this.strokeWidth = strokeWidth;
      this.opacity = opacity;
      this.cap = cap;
      this.join = join;
   }
}
