/** CameraX stand-in (camera-effects, renamed): receives processor events such as ImageReady (an androidx.core Consumer). */
package app.function;

public interface EventConsumer extends androidx.core.util.Consumer {
}
