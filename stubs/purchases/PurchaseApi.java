/** in_app_purchase stand-in: InAppPurchaseCallbackApi (its messenger and lazy pigeon codec). */
package purchases;

public class PurchaseApi {
    public static final kotlin.Lazy codec = kotlin.LazyKt.lazyOf(new codec.ChannelCodec() {
    });

    public final w6.f_2 messenger;

    public PurchaseApi(w6.f_2 messenger) {
        this.messenger = messenger;
    }
}
