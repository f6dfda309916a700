/** Flutter embedding stand-in: StandardMethodCodec; calls stay objects here. */
package io.flutter.plugin.common;

public final class StandardMethodCodec implements MethodCodec {
    public static final StandardMethodCodec INSTANCE = new StandardMethodCodec();
}
