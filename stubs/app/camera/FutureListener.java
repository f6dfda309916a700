/** camera_android_camerax stand-in: the listener (kind 0) that hands a done future's outcome to a reply. */
package app.camera;

import androidx.camera.core.impl.utils.futures.FutureChain;
import java.util.concurrent.ExecutionException;

public final class FutureListener implements Runnable {
    public final FutureChain future;
    public final FileEntry reply;
    public final int kind;

    public FutureListener(FutureChain future, FileEntry reply, int kind) {
        this.future = future;
        this.reply = reply;
        this.kind = kind;
    }

    @Override
    public void run() {
        AnalysisResult result;
        try {
            result = new AnalysisResult(future.get(), null);
        } catch (ExecutionException e) {
            result = new AnalysisResult(null, e.getCause());
        } catch (Throwable e) {
            result = new AnalysisResult(null, e);
        }
        reply.invoke(result);
    }
}
