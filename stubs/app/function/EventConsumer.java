/** CameraX stand-in (camera-effects, renamed): receives processor events such as ImageReady. */
package app.function;

public interface EventConsumer {
    void accept(Object event);
}
