/** Flutter pigeon stand-in: the generated MessageCodec (messages stay objects here). */
package pigeon;

public interface ChannelCodec extends messaging.Codec {
}
