/*
 * Receives text selected in other apps through PROCESS_TEXT intents and sends it to the Dart side
 * as a "lookup" call holding an id and the text. While ready is false, it keeps the lookup in
 * pending instead.
 */
package app.bridge;

import android.content.Intent;
import android.os.SystemClock;

import io.flutter.plugin.common.BinaryMessenger;

import io.flutter.plugin.common.MethodChannel;
import kotlin.collections.MapsKt;
import kotlin.Pair;
import intents.ProcessTextReader;
import kotlin.jvm.internal.Intrinsics;

import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

public final class ProcessTextBridge {
    /**
     * Static and shared by all instances, so ids keep increasing across bridges.
     */
    public static final AtomicLong lastTimestamp = new AtomicLong(0);

    public final MethodChannel channel;

    public boolean ready;

    public Object pending;

    public ProcessTextBridge(BinaryMessenger messenger) {
        messenger.getClass();
        this.channel = new MethodChannel(messenger, "nurviewer/process_text", 1);
        this.channel.setMethodCallHandler(new NativeMethodHandler(this, 7));
    }

    public final boolean handleProcessText(Intent intent) {
        if (!Intrinsics.areEqual(intent != null ? intent.getAction() : null, "android.intent.action.PROCESS_TEXT")) {
            return false;
        }
        String text = ProcessTextReader.readText(intent);
        intent.removeExtra("android.intent.extra.PROCESS_TEXT");
        if (text != null) {
            Pair[] pairs = new Pair[2];
            long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
            // The id is max(now, previous + 1): with previous 1000 and now 1000 it is 1001; with
            // now 5000 it is 5000.
            Long id = lastTimestamp.updateAndGet(new MonotonicUpdater(elapsedRealtimeNanos));
            pairs[0] = new Pair("id", id);
            pairs[1] = new Pair("text", text);
            Map lookup = MapsKt.mapOf(pairs);
            if (this.ready) {
                this.channel.invokeMethod("lookup", lookup, null);
            } else {
                // Only the newest lookup is kept while not ready.
                this.pending = lookup;
            }
        }
        // Any PROCESS_TEXT intent counts as handled, even when no text could be read.
        return true;
    }
}
