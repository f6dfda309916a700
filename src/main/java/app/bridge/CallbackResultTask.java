/*
 * Runnable that passes a stored map to a Flutter method-channel result as its success reply;
 * MediaRequestTask posts it with the resolved document info.
 */
package app.bridge;

import io.flutter.plugin.common.MethodChannel;

import java.util.Map;

public final class CallbackResultTask implements Runnable {
    public final int variant;
    public final MethodChannel.Result callback;
    public final Object result; // java.lang.Object

    public CallbackResultTask(MethodChannel.Result callback, Map result, int variant) {
        this.variant = variant;
        this.callback = callback;
        this.result = result;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Every branch makes the same success call, so the variant value does not change the
        // reply.
        switch (this.variant) {
            case 0:
                this.callback.success(this.result);
                break;
            case 1:
                this.callback.success(this.result);
                break;
            case 2:
                this.callback.success(this.result);
                break;
            case 3:
                this.callback.success(this.result);
                break;
            default:
                this.callback.success(this.result);
                break;
        }
    }
}
