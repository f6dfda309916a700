package resources;

import app.bridge.NativeMethodHandler;
import worker.BackgroundWorker;

/**
 * One of the two conversion channels: kind 1 is "nurviewer/render" (metafile to PNG, handler kind
 * 4), any other kind "nurviewer/audio" (toWav/clipWav, handler kind 0). Both share one worker.
 */
public final class ResourceChannel {
    private static final BackgroundWorker worker = new BackgroundWorker();

    public final w6.i_2 channel;

    public ResourceChannel(w6.f_2 messenger, int kind) {
        if (kind == 1) {
            channel = new w6.i_2(messenger, "nurviewer/render", 1);
            channel.b(new NativeMethodHandler(worker, 4));
        } else {
            channel = new w6.i_2(messenger, "nurviewer/audio", 1);
            channel.b(new NativeMethodHandler(worker, 0));
        }
    }
}
