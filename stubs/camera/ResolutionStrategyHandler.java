/**
 * camera_android_camerax stand-in: the ResolutionStrategy pigeon handlers (kind 0
 * pigeon_defaultConstructor, 1 highestAvailableStrategy, 2 getBoundSize, 3 getFallbackRule). The
 * app carries none of their bodies, so each answers with a pigeon error.
 */
package camera;

import java.util.Arrays;

public final class ResolutionStrategyHandler implements channels.PigeonCallHandler {
    public final app.camera.CameraPlugin api;
    public final int kind;

    public ResolutionStrategyHandler(app.camera.CameraPlugin api, int kind) {
        this.api = api;
        this.kind = kind;
    }

    @Override
    public void onPigeonCall(Object message, messaging.ChannelCall reply) {
        UnsupportedOperationException e = new UnsupportedOperationException("ResolutionStrategy is not available here.");
        reply.reply(Arrays.asList(e.getClass().getSimpleName(), e.toString(), "Cause: null, Stacktrace: "));
    }
}
