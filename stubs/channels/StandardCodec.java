/** Flutter embedding stand-in: Standard method codec; messages stay objects here. */
package channels;

public final class StandardCodec implements w6.m_2 {
    public static final StandardCodec INSTANCE = new StandardCodec();
}
