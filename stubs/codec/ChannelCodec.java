/** Flutter pigeon stand-in: the generated MessageCodec under another name (see pigeon.ChannelCodec). */
package codec;

public interface ChannelCodec extends pigeon.ChannelCodec {
}
