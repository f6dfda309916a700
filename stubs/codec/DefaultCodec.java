/** Flutter embedding stand-in: StandardMessageCodec.INSTANCE; messages stay objects here. */
package codec;

public final class DefaultCodec implements MessageCodec {
    public static final DefaultCodec INSTANCE = new DefaultCodec();
}
