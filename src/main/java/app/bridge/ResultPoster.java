package app.bridge;

import java.io.Serializable;
import java.util.Map;

import app.channel.ResultCallback;
import core.ResultUtils;
import decode.DecodeRequest;

/**
 * Posts a decode or render outcome to the callback. The payload holds either the result map or a
 * failure that ResultUtils.exceptionOrNull returns.
 */
public final class ResultPoster implements Runnable {
    // 0 reports decode failures, any other value reports render failures
    public final int kind;
    public final ResultCallback callback;

    public final Serializable payload;

    /**
     * The DecodeRequest argument is not stored; this constructor only selects kind 0.
     */
    public ResultPoster(Serializable serializable, ResultCallback resultCallback, DecodeRequest decodeRequest) {
        this.kind = 0;
        this.payload = serializable;
        this.callback = resultCallback;
    }

    public ResultPoster(Serializable serializable, ResultCallback resultCallback) {
        this.kind = 1;
        this.payload = serializable;
        this.callback = resultCallback;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                Serializable serializable = this.payload;
                Throwable th = ResultUtils.exceptionOrNull(serializable);
                ResultCallback resultCallback = this.callback;
                if (th == null) {
                    // Unchecked cast: a successful payload that is not a Map throws
                    // ClassCastException here.
                    resultCallback.success((Map) serializable);
                    return;
                }
                // UnsupportedException is tested before IllegalArgumentException, so it wins if an
                // exception is both.
                String str = th instanceof UnsupportedException ? "unsupported" : th instanceof IllegalArgumentException ? "bad-argument" : "decode-failed";
                String message = th.getMessage();
                // Falls back to the simple class name so the error never carries a null message.
                resultCallback.error(str, message == null ? th.getClass().getSimpleName() : message, null);
                return;
            default:
                Serializable serializable2 = this.payload;
                Throwable th2 = ResultUtils.exceptionOrNull(serializable2);
                ResultCallback resultCallback2 = this.callback;
                if (th2 == null) {
                    resultCallback2.success((Map) serializable2);
                    return;
                }
                String message2 = th2.getMessage();
                // Same null-message fallback as for decode failures.
                resultCallback2.error("render-failed", message2 == null ? th2.getClass().getSimpleName() : message2, null);
                return;
        }
    }
}
