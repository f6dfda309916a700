package app.bridge;

import android.graphics.Color;
import android.graphics.Matrix;

public final class DrawState {
   public boolean transparentBackground;
   public int textAlign;
   public float penY;
   public float viewportOrgX;
   public float viewportOrgY;
   public float penX;
   /**
    * Window and viewport extents start at 1, while the origins and the pen position start at 0.
    */
   public float windowExtX = 1.0F;
   public float windowExtY = 1.0F;
   public float viewportExtX = 1.0F;
   public float viewportExtY = 1.0F;
   public float windowOrgX;
   public float windowOrgY;

   public Matrix matrix;

   public StrokeStyle pen;

   /**
    * 0xFF000000, opaque black as an ARGB int; backgroundColor -1 is 0xFFFFFFFF, opaque white.
    */
   public int textColor = Color.BLACK;

   public BitmapFrame brush;

   public int backgroundColor = Color.WHITE;

   public Font font;

   public boolean counterClockwiseArcs = true;
   public boolean windingFill;

   /**
    * Every state owns a separate Matrix, so states never share one.
    */
   public DrawState() {
      this.matrix = new Matrix();
   }

}
