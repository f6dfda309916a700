package app.bridge;

import java.util.function.LongUnaryOperator;

// Keeps ids strictly increasing even when the clock reading does not advance
public final class MonotonicUpdater implements LongUnaryOperator {

    public final long floor;

    public MonotonicUpdater(long floor) {
        this.floor = floor;
    }

    @Override
    public final long applyAsLong(long previous) {
        // With floor 500 and previous 500 this yields 501; with floor 900 it yields 900.
        return Math.max(this.floor, previous + 1);
    }
}
