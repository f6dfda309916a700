/** Flutter embedding stand-in: Json method codec; messages stay objects here. */
package channels;

public final class JsonCodec implements w6.m_2 {
    public static final JsonCodec INSTANCE = new JsonCodec();
}
