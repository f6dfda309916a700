/** Flutter embedding stand-in: MessageCodec under another name (see w6.m_2). */
package codec;

public interface MessageCodec extends w6.m_2 {
}
