package app.bridge;

import android.os.SystemClock;

import java.util.function.LongUnaryOperator;

public final class MonotonicTimeOperator implements LongUnaryOperator {
   public final int kind;

   public MonotonicTimeOperator(int kind) {
      this.kind = kind;
   }

   // Next value is strictly greater than the previous one and never behind the clock.
   @Override
   public final long applyAsLong(long previous) {
      // Both kinds compute the same value. Example: previous 1000 with clock 900 gives 1001, and
      // with clock 5000 gives 5000.
      switch (kind) {
         case 0:
            return Math.max(previous + 1L, SystemClock.elapsedRealtimeNanos());
         default:
            return Math.max(previous + 1L, SystemClock.elapsedRealtimeNanos());
      }
   }
}
