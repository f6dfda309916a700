/** CameraX stand-in: posted observer and camera-plugin callbacks; kind 25 hands an observer the current value. */
package app.camera;

import androidx.camera.core.CameraX;
import androidx.camera.video.internal.audio.AudioSource;
import io.flutter.plugin.common.BinaryMessenger;

public class ConsumerTask implements Runnable {
    public final Object first;
    public final Object second;
    public final int kind;

    public ConsumerTask(Object first, Object second, int kind) {
        this.first = first;
        this.second = second;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 25:
                ((app.camerastate.StateObserver) first).onValue(second);
                return;
            case 5:
                // Recorder: the encoder setup retry runs on the recorder's executor.
                ((java.util.concurrent.Executor) first).execute((Runnable) second);
                return;
            case 10: {
                // webview_flutter: a JavaScript channel message goes to Dart (JavaScriptChannel.postMessage).
                bridge2.JsMessageBridge channel = (bridge2.JsMessageBridge) first;
                app.folders.PigeonRegistrar registrar = channel.owner.registrar;
                ((BinaryMessenger) registrar.messenger).send("dev.flutter.pigeon.webview_flutter_android.JavaScriptChannel.postMessage",
                        java.util.Arrays.asList(channel, second), reply -> {
                        });
                return;
            }
            case 12:
                // CameraX shutdown: once the camera repository is deinitialized, shutdown completes.
                CameraX.release(((CameraX) first).resources);
                ((futures.FutureCompleter) second).set(null);
                return;
            case 18: {
                // AudioSource: the amplitude of the last buffer goes to the callback.
                ((AudioSource.Callback) second).onAmplitudeValue(((AudioSource) first).amplitude);
                return;
            }
            case 19:
                // AudioSource: a buffer failure goes to the callback.
                ((AudioSource.Callback) first).onError((Throwable) second);
                return;
            default:
                throw new UnsupportedOperationException("ConsumerTask kind " + kind);
        }
    }
}
