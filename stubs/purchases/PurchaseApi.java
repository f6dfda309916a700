/** in_app_purchase stand-in: InAppPurchaseCallbackApi (its messenger and lazy pigeon codec). */
package purchases;

import io.flutter.plugin.common.BinaryMessenger;

public class PurchaseApi {
    public static final kotlin.Lazy codec = kotlin.LazyKt.lazyOf(new codec.ChannelCodec() {
    });

    public final BinaryMessenger messenger;

    public PurchaseApi(BinaryMessenger messenger) {
        this.messenger = messenger;
    }
}
