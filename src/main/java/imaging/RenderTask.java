package imaging;

import android.os.Handler;
import android.os.Looper;

import app.bridge.ResultPoster;
import kotlin.Result;
import io.flutter.plugin.common.MethodChannel;
import plugin.util.PluginUtils;

import java.io.File;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * "render": draws an EMF or WMF file (gzip allowed) into a PNG whose longer side is maxSide, and
 * replies {width, height, type} on the main thread, or the error "render-failed".
 */
public final class RenderTask implements Runnable {
    public final String input;
    public final String output;
    public final int maxSide;
    public final MethodChannel.Result result;

    public RenderTask(String input, String output, int maxSide, MethodChannel.Result result) {
        this.input = input;
        this.output = output;
        this.maxSide = maxSide;
        this.result = result;
    }

    @Override
    public void run() {
        Serializable payload;
        try {
            Map<String, Object> rendered = PluginUtils.Companion.convertMetafileToPng(new File(input), new File(output), maxSide);
            if (rendered == null) {
                throw new IllegalStateException("The metafile could not be rendered.");
            }
            payload = new HashMap<>(rendered);
        } catch (Throwable e) {
            payload = new Result.Failure(e);
        }
        new Handler(Looper.getMainLooper()).post(new ResultPoster(payload, result));
    }
}
