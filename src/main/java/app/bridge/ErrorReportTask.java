package app.bridge;

import app.channel.ResultCallback;

import app.folders.FolderChannelHandler;

import app.messaging.MethodHandler;

/**
 * Reports an exception to the callback as an error with a mapped code and the exception's message,
 * which may be null. Variants 0 and 1 map codes through DocumentHandler, and all others through
 * FolderChannelHandler. The handler argument is not kept.
 */
public final class ErrorReportTask implements Runnable {
    public final int variant;
    public final ResultCallback callback; // app.channel.ResultCallback
    public final Exception error; // java.lang.Exception

    public ErrorReportTask(ResultCallback callback, MethodHandler handler, Exception error, int variant) {
        this.variant = variant;
        this.callback = callback;
        this.error = error;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.variant) {
            case 0:
                Exception exc = this.error;
                String errorCode = DocumentHandler.errorCode(exc);
                String message = exc.getMessage();
                // The details argument is always null.
                this.callback.error(errorCode, message, null);
                break;
            case 1:
                Exception exc2 = this.error;
                String errorCode2 = DocumentHandler.errorCode(exc2);
                String message2 = exc2.getMessage();
                this.callback.error(errorCode2, message2, null);
                break;
            case 2:
                Exception exc3 = this.error;
                String errorCode3 = FolderChannelHandler.errorCode(exc3);
                String message3 = exc3.getMessage();
                this.callback.error(errorCode3, message3, null);
                break;
            case 3:
                Exception exc4 = this.error;
                String errorCode4 = FolderChannelHandler.errorCode(exc4);
                String message4 = exc4.getMessage();
                this.callback.error(errorCode4, message4, null);
                break;
            case 4:
                Exception exc5 = this.error;
                String errorCode5 = FolderChannelHandler.errorCode(exc5);
                String message5 = exc5.getMessage();
                this.callback.error(errorCode5, message5, null);
                break;
            case 5:
                Exception exc6 = this.error;
                String errorCode6 = FolderChannelHandler.errorCode(exc6);
                String message6 = exc6.getMessage();
                this.callback.error(errorCode6, message6, null);
                break;
            default:
                Exception exc7 = this.error;
                String errorCode7 = FolderChannelHandler.errorCode(exc7);
                String message7 = exc7.getMessage();
                this.callback.error(errorCode7, message7, null);
                break;
        }
    }
}
