/**
 * CameraX and datatransport stand-in: kind 1 is VideoEncoderSession's configure resolver (no video
 * encoder can be made here, so it fails), kind 2 the scheduler's critical section (persist the event).
 */
package app.camera;

import androidx.camera.video.VideoEncoderSession;
import events.BackendTarget;
import events.EventPayload;
import futures.FutureCompleter;
import futures.FutureResolver;
import scheduler.EventScheduler;

public class RunnableTask implements Runnable, FutureResolver {
    public final Object first;
    public final Object second;
    public final Object third;
    public final int kind;

    public RunnableTask(Object first, Object second, Object third, int kind) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.kind = kind;
    }

    @Override
    public Object attachCompleter(FutureCompleter completer) {
        VideoEncoderSession session = (VideoEncoderSession) first;
        completer.setException(new IllegalStateException("No video encoder can be created"));
        return "ConfigureVideoEncoderFuture " + session;
    }

    @Override
    public void run() {
        ((EventScheduler) first).persist((BackendTarget) second, (EventPayload) third);
    }
}
