/*
 * Runnable that answers a Flutter method-channel result with an error built from a stored
 * exception: a code from an errorCode mapper, the exception message, and no details. The variant
 * only chooses which mapper supplies the code.
 */
package app.bridge;

import io.flutter.plugin.common.MethodChannel;

import app.folders.FolderChannelHandler;


public final class ErrorReportTask implements Runnable {
    public final int variant;
    public final MethodChannel.Result callback;
    public final Exception error; // java.lang.Exception

    public ErrorReportTask(MethodChannel.Result callback, MethodChannel.MethodCallHandler handler, Exception error, int variant) {
        this.variant = variant;
        this.callback = callback;
        this.error = error;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Variants 0 and 1 use DocumentHandler.errorCode; 2 to 5 and any other value, negatives
        // included, use FolderChannelHandler.errorCode.
        switch (this.variant) {
            case 0:
                // getMessage() may be null, as for TtsException, which keeps its status in a field
                // instead.
                this.callback.error(DocumentHandler.errorCode(this.error), this.error.getMessage(), null);
                break;
            case 1:
                this.callback.error(DocumentHandler.errorCode(this.error), this.error.getMessage(), null);
                break;
            case 2:
                this.callback.error(FolderChannelHandler.errorCode(this.error), this.error.getMessage(), null);
                break;
            case 3:
                this.callback.error(FolderChannelHandler.errorCode(this.error), this.error.getMessage(), null);
                break;
            case 4:
                this.callback.error(FolderChannelHandler.errorCode(this.error), this.error.getMessage(), null);
                break;
            case 5:
                this.callback.error(FolderChannelHandler.errorCode(this.error), this.error.getMessage(), null);
                break;
            default:
                this.callback.error(FolderChannelHandler.errorCode(this.error), this.error.getMessage(), null);
                break;
        }
    }
}
