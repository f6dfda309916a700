package worker;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the file conversions (audio to WAV, metafile to PNG) off the main thread, one at a time;
 * handler posts their replies back to the main thread, where channel replies belong.
 */
public final class BackgroundWorker {
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    public final Handler handler = new Handler(Looper.getMainLooper());
}
