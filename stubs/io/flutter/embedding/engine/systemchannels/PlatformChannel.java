/** Flutter embedding stand-in: PlatformChannel ("flutter/platform": channel its MethodChannel, platformMessageHandler the platform plugin's handler). */
package io.flutter.embedding.engine.systemchannels;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.platform.PlatformMessageHandler;

public class PlatformChannel {
    public final MethodChannel channel;
    public PlatformMessageHandler platformMessageHandler;

    /** Calls from Dart on "flutter/platform" go to the platform plugin's handler. */
    public PlatformChannel(BinaryMessenger messenger) {
        MethodChannel channel = new MethodChannel(messenger, "flutter/platform", 1);
        this.channel = channel;
        channel.setMethodCallHandler((call, reply) -> {
            if (platformMessageHandler != null) {
                platformMessageHandler.onMethodCall(call, reply);
            } else {
                reply.notImplemented();
            }
        });
    }
}
