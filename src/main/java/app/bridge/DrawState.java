package app.bridge;

import android.graphics.Matrix;

public final class DrawState {
   public boolean antiAlias;
   public int blendMode;
   public float opacity;
   public float pivotX;
   public float pivotY;
   public float rotation;
   /**
    * Scales and skews start at 1, while the translation and rotation fields start at 0.
    */
   public float scaleX = 1.0F;
   public float scaleY = 1.0F;
   public float skewX = 1.0F;
   public float skewY = 1.0F;
   public float translateX;
   public float translateY;

   public Matrix matrix;

   public StrokeStyle stroke;

   /**
    * 0xFF000000, opaque black as an ARGB int; fillColor -1 is 0xFFFFFFFF, opaque white.
    */
   public int strokeColor = -16777216;

   public BitmapFrame fill;

   public int fillColor = -1;

   public Font shadow;

   public boolean clipEnabled = true;
   public boolean hidden;

   /**
    * Every state owns a separate Matrix, so states never share one.
    */
   public DrawState() {
      this.matrix = new Matrix();
   }

}
