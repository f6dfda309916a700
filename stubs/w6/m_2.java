/** Flutter embedding stand-in: MessageCodec. Messages stay objects here, so a codec has nothing to do. */
package w6;

public interface m_2 {
}
