package app.bridge;

import app.results.ResultCallback;

/**
 * Answers a documents call with null: no index entry, no thumbnail, no source uri, or a cleared
 * cache. The variant only tells the call sites apart.
 */
public final class EmptyResultReporter implements Runnable {
    public final int variant;
    public final ResultCallback callback;

    public EmptyResultReporter(ResultCallback callback, int variant) {
        this.variant = variant;
        this.callback = callback;
    }

    @Override
    public final void run() {
        callback.onResult(null);
    }
}
