/** Merged stand-in (several R8-merged roles): Flutter's PlatformChannel ("flutter/platform": q its MethodChannel, r_2 the platform plugin's handler), a Play Billing two-list result, an androidx.core font-request callback (U). */
package android.support.v4.media.session;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodChannel;
import java.util.ArrayList;

import provider.FetchResult;

public class s_2 {
    public Object q;
    public io.flutter.plugin.platform.n_2 r_2;

    public ArrayList first;
    public ArrayList second;
    public int kind;

    public FetchResult fetchResult;

    /** PlatformChannel: calls from Dart on "flutter/platform" go to the platform plugin's handler. */
    public s_2(BinaryMessenger messenger) {
        MethodChannel channel = new MethodChannel(messenger, "flutter/platform", 1);
        q = channel;
        channel.setMethodCallHandler((call, reply) -> {
            if (r_2 != null) {
                r_2.onMethodCall(call, reply);
            } else {
                reply.notImplemented();
            }
        });
    }

    public s_2(ArrayList first, ArrayList second, int kind) {
        this.first = first;
        this.second = second;
        this.kind = kind;
    }

    /** The font request's result. */
    public void U(FetchResult result) {
        fetchResult = result;
    }

    /** Play Billing's internal logger role: a log record and its count; there is no Play telemetry here, so it is dropped. */
    public void Z(com.google.android.gms.internal.play_billing.r3_2 log, int count) {
    }

    /** Print plugin: a print job ended (completed or not, with an error message or null). */
    public Object printedJob;
    public boolean printCompleted;
    public String printError;

    public void Q(Object job, boolean completed, String error) {
        printedJob = job;
        printCompleted = completed;
        printError = error;
    }

    /** The kotlinx Flow role: collect; nothing here builds an s_2 flow with values. */
    public Object m(Object collector) {
        return null;
    }
}
