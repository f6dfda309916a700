package resources;

import app.bridge.NativeMethodHandler;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodChannel;
import worker.BackgroundWorker;

/**
 * One of the two conversion channels: kind 1 is "nurviewer/render" (metafile to PNG, handler kind
 * 4), any other kind "nurviewer/audio" (toWav/clipWav, handler kind 0). Both share one worker.
 */
public final class ResourceChannel {
    private static final BackgroundWorker worker = new BackgroundWorker();

    public final MethodChannel channel;

    public ResourceChannel(BinaryMessenger messenger, int kind) {
        if (kind == 1) {
            channel = new MethodChannel(messenger, "nurviewer/render", 1);
            channel.setMethodCallHandler(new NativeMethodHandler(worker, 4));
        } else {
            channel = new MethodChannel(messenger, "nurviewer/audio", 1);
            channel.setMethodCallHandler(new NativeMethodHandler(worker, 0));
        }
    }
}
