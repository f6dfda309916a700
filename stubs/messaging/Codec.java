/** Flutter embedding stand-in: MessageCodec under another name (see w6.m_2). */
package messaging;

public interface Codec extends w6.m_2 {
}
