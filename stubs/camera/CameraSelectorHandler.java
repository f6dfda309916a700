/**
 * camera_android_camerax stand-in: the CameraSelector pigeon handlers (kind 0 pigeon_defaultConstructor,
 * 1 defaultBackCamera, 2 defaultFrontCamera, 3 filter). The app carries none of their bodies, so
 * each answers with a pigeon error.
 */
package camera;

import java.util.Arrays;

public final class CameraSelectorHandler implements channels.PigeonCallHandler {
    public final CameraSelectorApi api;
    public final int kind;

    public CameraSelectorHandler(CameraSelectorApi api, int kind) {
        this.api = api;
        this.kind = kind;
    }

    @Override
    public void onPigeonCall(Object message, messaging.ChannelCall reply) {
        UnsupportedOperationException e = new UnsupportedOperationException("CameraSelector is not available here.");
        reply.reply(Arrays.asList(e.getClass().getSimpleName(), e.toString(), "Cause: null, Stacktrace: "));
    }
}
