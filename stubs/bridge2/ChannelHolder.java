/** webview_flutter stand-in: the pigeon registrar (its messenger and the lazily made codec). */
package bridge2;

import kotlin.Lazy;
import kotlin.LazyKt;

public class ChannelHolder {
    public static final Lazy<Object> codec = LazyKt.lazy(() -> new codec.MessageCodec() {
    });

    public w6.f_2 binaryMessenger;
}
