/** Flutter pigeon stand-in: the generated MessageCodec (messages stay objects here). */
package pigeon;

import io.flutter.plugin.common.MessageCodec;

public interface ChannelCodec extends MessageCodec {
}
