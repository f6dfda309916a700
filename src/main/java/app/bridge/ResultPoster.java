/*
 * Delivers a decode or render outcome to a Flutter result callback. The payload is either a
 * success Map or a failure that ResultUtils.exceptionOrNull extracts; a failure becomes an error
 * reply with a code and a message.
 */
package app.bridge;

import java.io.Serializable;
import java.util.Map;

import io.flutter.plugin.common.MethodChannel;
import core.ResultUtils;
import decode.DecodeRequest;

public final class ResultPoster implements Runnable {
    // 0 reports decode failures, any other value reports render failures
    public final int kind;
    public final MethodChannel.Result callback;

    public final Serializable payload;

    public ResultPoster(Serializable payload, MethodChannel.Result callback, DecodeRequest request) {
        this.kind = 0;
        this.payload = payload;
        this.callback = callback;
    }

    public ResultPoster(Serializable payload, MethodChannel.Result callback) {
        this.kind = 1;
        this.payload = payload;
        this.callback = callback;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                Serializable outcome = this.payload;
                Throwable failure = ResultUtils.exceptionOrNull(outcome);
                MethodChannel.Result decodeCallback = this.callback;
                if (failure == null) {
                    decodeCallback.success((Map) outcome);
                    return;
                }
                // UnsupportedException gives "unsupported", IllegalArgumentException gives
                // "bad-argument", and anything else gives "decode-failed". For example,
                // IllegalArgumentException("page out of range") becomes error("bad-argument",
                // "page out of range").
                String code = failure instanceof UnsupportedException ? "unsupported" : failure instanceof IllegalArgumentException ? "bad-argument" : "decode-failed";
                String message = failure.getMessage();
                // A null message falls back to the exception's simple class name, so the error
                // text is never null.
                decodeCallback.error(code, message == null ? failure.getClass().getSimpleName() : message, null);
                return;
            default:
                Serializable renderOutcome = this.payload;
                Throwable renderFailure = ResultUtils.exceptionOrNull(renderOutcome);
                MethodChannel.Result renderCallback = this.callback;
                if (renderFailure == null) {
                    renderCallback.success((Map) renderOutcome);
                    return;
                }
                String renderMessage = renderFailure.getMessage();
                // Render failures all share the "render-failed" code, with the same message
                // fallback.
                renderCallback.error("render-failed", renderMessage == null ? renderFailure.getClass().getSimpleName() : renderMessage, null);
                return;
        }
    }
}
