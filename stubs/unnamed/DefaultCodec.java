/** Flutter pigeon stand-in: a plugin's generated message codec (kind names the plugin); messages stay objects. */
package unnamed;

public class DefaultCodec implements messaging.Codec {
    public final int kind;

    public DefaultCodec(int kind) {
        this.kind = kind;
    }
}
