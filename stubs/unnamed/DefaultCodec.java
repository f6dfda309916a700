/** Flutter pigeon stand-in: a plugin's generated message codec (kind names the plugin); messages stay objects. */
package unnamed;

import io.flutter.plugin.common.MessageCodec;

public class DefaultCodec implements MessageCodec {
    public final int kind;

    public DefaultCodec(int kind) {
        this.kind = kind;
    }
}
