/** Flutter embedding stand-in: MessageCodec. Messages stay objects here, so a codec has nothing to do. */
package io.flutter.plugin.common;

public interface MessageCodec {
}
