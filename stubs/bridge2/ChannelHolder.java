/** webview_flutter stand-in: the pigeon registrar (its messenger and the lazily made codec). */
package bridge2;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MessageCodec;
import kotlin.Lazy;
import kotlin.LazyKt;

public class ChannelHolder {
    public static final Lazy<Object> codec = LazyKt.lazy(() -> new MessageCodec() {
    });

    public BinaryMessenger binaryMessenger;
}
