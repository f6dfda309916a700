/** Flutter embedding stand-in: StandardMethodCodec; messages stay objects here. */
package messaging;

public final class DefaultCodec implements w6.m_2 {
    public static final DefaultCodec INSTANCE = new DefaultCodec();
}
