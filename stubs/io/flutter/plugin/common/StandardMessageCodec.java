/** Flutter embedding stand-in: StandardMessageCodec; messages stay objects here. */
package io.flutter.plugin.common;

public class StandardMessageCodec implements MessageCodec {
    public static final StandardMessageCodec INSTANCE = new StandardMessageCodec();
}
