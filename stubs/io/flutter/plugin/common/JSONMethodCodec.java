/** Flutter embedding stand-in: JSONMethodCodec; calls stay objects here. */
package io.flutter.plugin.common;

public final class JSONMethodCodec implements MethodCodec {
    public static final JSONMethodCodec INSTANCE = new JSONMethodCodec();
}
