/** Flutter embedding stand-in: MethodCodec. Calls stay objects here, so a codec has nothing to do. */
package io.flutter.plugin.common;

public interface MethodCodec {
}
