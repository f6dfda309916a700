package app.bridge;

import io.flutter.plugin.common.MethodChannel;

/**
 * Answers a documents call with null: no index entry, no thumbnail, no source uri, or a cleared
 * cache. The variant only tells the call sites apart.
 */
public final class EmptyResultReporter implements Runnable {
    public final int variant;
    public final MethodChannel.Result callback;

    public EmptyResultReporter(MethodChannel.Result callback, int variant) {
        this.variant = variant;
        this.callback = callback;
    }

    @Override
    public final void run() {
        callback.success(null);
    }
}
