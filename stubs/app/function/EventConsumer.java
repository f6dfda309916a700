/** CameraX stand-in (camera-effects, renamed): receives processor events such as ImageReady (a Consumer, see functional.Consumer). */
package app.function;

public interface EventConsumer extends functional.Consumer {
}
