/** camera_android_camerax stand-in: the pigeon ProxyApiRegistrar (context, messenger, codec). */
package app.camera;

import android.content.Context;

public final class CameraRegistrar {
    private static final pigeon.ChannelCodec CODEC = new pigeon.ChannelCodec() {
    };

    public final Context context;
    public final w6.f_2 messenger;

    public CameraRegistrar(Context context, w6.f_2 messenger) {
        this.context = context;
        this.messenger = messenger;
    }

    public messaging.Codec codec() {
        return CODEC;
    }
}
